// Stand-in for the engine's 3D vector (valrarix._engine30.Vector3).
package valrarix._engine30;

public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 setAll(float v) {
		return set(v, v, v);
	}

	public Vector3 set(Vector3 v) {
		return set(v.x, v.y, v.z);
	}

	public Vector3 add(Vector3 v) {
		return set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3 scale(float s) {
		return set(x * s, y * s, z * s);
	}

	public float length() {
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	public Vector3 normalize() {
		float l = length();
		return l == 0f ? this : scale(1f / l);
	}

	/** Turns the vector about the z axis by the angle in degrees. */
	public Vector3 rotateZ(float degrees) {
		double a = Math.toRadians(degrees);
		float c = (float)Math.cos(a), s = (float)Math.sin(a);
		return set(x * c - y * s, x * s + y * c, z);
	}

	public static float distance(float x1, float y1, float z1, float x2, float y2, float z2) {
		float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
		return (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** out = a - b */
	public static void subtract(Vector3 out, Vector3 a, Vector3 b) {
		out.set(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static float dot(Vector3 a, Vector3 b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/** out = v reflected off the plane with the unit normal n. */
	public static void reflect(Vector3 out, Vector3 v, Vector3 n) {
		float d = 2f * dot(v, n);
		out.set(v.x - d * n.x, v.y - d * n.y, v.z - d * n.z);
	}
}
