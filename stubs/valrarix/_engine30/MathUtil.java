// Stand-in for the engine's math helpers (valrarix._engine30.MathUtil).
package valrarix._engine30;

public class MathUtil {
	public static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}

	/** Screen x in pixels to normalized device x, -1 at the left edge. */
	public static float toNormalizedX(float x, float width) {
		return x / width * 2f - 1f;
	}

	/** Screen y in pixels to normalized device y, flipped so the top edge is +1. */
	public static float toNormalizedY(float y, float height) {
		return 1f - y / height * 2f;
	}
}
