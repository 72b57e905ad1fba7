// Stand-in for the engine's rotation quaternion (valrarix._engine30.Quaternion).
package valrarix._engine30;

public class Quaternion {
	public float x, y, z, w = 1f;

	public Quaternion set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}
}
