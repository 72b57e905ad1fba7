// Stand-in for the engine's 4D vector (valrarix._engine30.Vector4).
package valrarix._engine30;

public class Vector4 {
	public float x, y, z, w;

	public Vector4() {
	}

	public Vector4(float x, float y, float z, float w) {
		set(x, y, z, w);
	}

	public Vector4 set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}

	public Vector4 set(Vector4 v) {
		return set(v.x, v.y, v.z, v.w);
	}

	public Vector4 set(Vector3 v, float w) {
		return set(v.x, v.y, v.z, w);
	}

	public Vector4 divide(float d) {
		return set(x / d, y / d, z / d, w / d);
	}

	public Vector4 normalize() {
		float l = (float)Math.sqrt(x * x + y * y + z * z + w * w);
		return l == 0f ? this : divide(l);
	}
}
