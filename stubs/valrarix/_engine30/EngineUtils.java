// Stand-in for the engine's utilities (valrarix._engine30.EngineUtils).
package valrarix._engine30;

public class EngineUtils {
	/**
	 * Writes into out the colour at position t along the evenly spaced gradient entries; t is
	 * clamped to [0, 1] when clamp is set, else wrapped.
	 */
	public static void sampleGradient(Vector4 out, float t, Vector4[] colors, boolean clamp) {
		t = clamp ? MathUtil.clamp(t, 0f, 1f) : t - (float)Math.floor(t);
		float p = t * (colors.length - 1);
		int i = Math.min((int)p, colors.length - 2);
		float f = p - i;
		Vector4 a = colors[i], b = colors[i + 1];
		out.set(MathUtil.lerp(a.x, b.x, f), MathUtil.lerp(a.y, b.y, f), MathUtil.lerp(a.z, b.z, f), MathUtil.lerp(a.w, b.w, f));
	}
}
