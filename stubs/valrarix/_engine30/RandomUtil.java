// Stand-in for the engine's random helpers (valrarix._engine30.RandomUtil).
package valrarix._engine30;

import java.util.Random;

public class RandomUtil {
	private static final Random random = new Random();

	/** A number from lo (inclusive) to hi (exclusive). */
	public static int nextInt(int lo, int hi) {
		return lo + random.nextInt(hi - lo);
	}

	public static boolean nextBoolean() {
		return random.nextBoolean();
	}

	public static float range(float lo, float hi) {
		return lo + random.nextFloat() * (hi - lo);
	}
}
