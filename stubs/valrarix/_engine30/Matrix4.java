// Stand-in for the engine's 4x4 matrix (valrarix._engine30.Matrix4): column-major, m[12..14] the translation.
package valrarix._engine30;

public class Matrix4 {
	public final float[] m = new float[16];
	private final float[] t = new float[16];

	public Matrix4() {
		setIdentity();
	}

	public Matrix4 setIdentity() {
		for (int i = 0; i < 16; i++)
			m[i] = i % 5 == 0 ? 1f : 0f;
		return this;
	}

	public Matrix4 set(Matrix4 o) {
		System.arraycopy(o.m, 0, m, 0, 16);
		return this;
	}

	/** this = a * b (either may be this). */
	public Matrix4 multiply(Matrix4 a, Matrix4 b) {
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++) {
				float s = 0f;
				for (int k = 0; k < 4; k++)
					s += a.m[k * 4 + r] * b.m[c * 4 + k];
				t[c * 4 + r] = s;
			}
		System.arraycopy(t, 0, m, 0, 16);
		return this;
	}

	/** Sets this to a rotation by the angle in degrees about the axis. */
	public Matrix4 setRotation(float degrees, float x, float y, float z) {
		setIdentity();
		float l = (float)Math.sqrt(x * x + y * y + z * z);
		x /= l; y /= l; z /= l;
		double a = Math.toRadians(degrees);
		float c = (float)Math.cos(a), s = (float)Math.sin(a), k = 1f - c;
		m[0] = x * x * k + c;     m[4] = x * y * k - z * s; m[8] = x * z * k + y * s;
		m[1] = y * x * k + z * s; m[5] = y * y * k + c;     m[9] = y * z * k - x * s;
		m[2] = z * x * k - y * s; m[6] = z * y * k + x * s; m[10] = z * z * k + c;
		return this;
	}

	/** this = this * rotation */
	public Matrix4 rotate(float degrees, float x, float y, float z) {
		return multiply(this, new Matrix4().setRotation(degrees, x, y, z));
	}

	/** this = this * translation */
	public Matrix4 translate(float x, float y, float z) {
		for (int r = 0; r < 4; r++)
			m[12 + r] += m[r] * x + m[4 + r] * y + m[8 + r] * z;
		return this;
	}

	/** this = this * scale */
	public Matrix4 scale(float x, float y, float z) {
		for (int r = 0; r < 4; r++) {
			m[r] *= x;
			m[4 + r] *= y;
			m[8 + r] *= z;
		}
		return this;
	}

	/** dest = this * src (either may be the same vector). */
	public void transform(Vector4 dest, Vector4 src) {
		float x = src.x, y = src.y, z = src.z, w = src.w;
		dest.set(m[0] * x + m[4] * y + m[8] * z + m[12] * w,
				m[1] * x + m[5] * y + m[9] * z + m[13] * w,
				m[2] * x + m[6] * y + m[10] * z + m[14] * w,
				m[3] * x + m[7] * y + m[11] * z + m[15] * w);
	}

	/** dest = this * src as a point (w = 1). */
	public void transform(Vector3 dest, Vector3 src) {
		float x = src.x, y = src.y, z = src.z;
		dest.set(m[0] * x + m[4] * y + m[8] * z + m[12],
				m[1] * x + m[5] * y + m[9] * z + m[13],
				m[2] * x + m[6] * y + m[10] * z + m[14]);
	}

	/** Turns v in place by the matrix's rotation part, without the translation. */
	public void rotateVector(Vector3 v) {
		float x = v.x, y = v.y, z = v.z;
		v.set(m[0] * x + m[4] * y + m[8] * z, m[1] * x + m[5] * y + m[9] * z, m[2] * x + m[6] * y + m[10] * z);
	}

	/** this = inverse of o (o may be this). */
	public Matrix4 invert(Matrix4 o) {
		float[] a = o.m;
		t[0] = a[5]*a[10]*a[15] - a[5]*a[11]*a[14] - a[9]*a[6]*a[15] + a[9]*a[7]*a[14] + a[13]*a[6]*a[11] - a[13]*a[7]*a[10];
		t[4] = -a[4]*a[10]*a[15] + a[4]*a[11]*a[14] + a[8]*a[6]*a[15] - a[8]*a[7]*a[14] - a[12]*a[6]*a[11] + a[12]*a[7]*a[10];
		t[8] = a[4]*a[9]*a[15] - a[4]*a[11]*a[13] - a[8]*a[5]*a[15] + a[8]*a[7]*a[13] + a[12]*a[5]*a[11] - a[12]*a[7]*a[9];
		t[12] = -a[4]*a[9]*a[14] + a[4]*a[10]*a[13] + a[8]*a[5]*a[14] - a[8]*a[6]*a[13] - a[12]*a[5]*a[10] + a[12]*a[6]*a[9];
		t[1] = -a[1]*a[10]*a[15] + a[1]*a[11]*a[14] + a[9]*a[2]*a[15] - a[9]*a[3]*a[14] - a[13]*a[2]*a[11] + a[13]*a[3]*a[10];
		t[5] = a[0]*a[10]*a[15] - a[0]*a[11]*a[14] - a[8]*a[2]*a[15] + a[8]*a[3]*a[14] + a[12]*a[2]*a[11] - a[12]*a[3]*a[10];
		t[9] = -a[0]*a[9]*a[15] + a[0]*a[11]*a[13] + a[8]*a[1]*a[15] - a[8]*a[3]*a[13] - a[12]*a[1]*a[11] + a[12]*a[3]*a[9];
		t[13] = a[0]*a[9]*a[14] - a[0]*a[10]*a[13] - a[8]*a[1]*a[14] + a[8]*a[2]*a[13] + a[12]*a[1]*a[10] - a[12]*a[2]*a[9];
		t[2] = a[1]*a[6]*a[15] - a[1]*a[7]*a[14] - a[5]*a[2]*a[15] + a[5]*a[3]*a[14] + a[13]*a[2]*a[7] - a[13]*a[3]*a[6];
		t[6] = -a[0]*a[6]*a[15] + a[0]*a[7]*a[14] + a[4]*a[2]*a[15] - a[4]*a[3]*a[14] - a[12]*a[2]*a[7] + a[12]*a[3]*a[6];
		t[10] = a[0]*a[5]*a[15] - a[0]*a[7]*a[13] - a[4]*a[1]*a[15] + a[4]*a[3]*a[13] + a[12]*a[1]*a[7] - a[12]*a[3]*a[5];
		t[14] = -a[0]*a[5]*a[14] + a[0]*a[6]*a[13] + a[4]*a[1]*a[14] - a[4]*a[2]*a[13] - a[12]*a[1]*a[6] + a[12]*a[2]*a[5];
		t[3] = -a[1]*a[6]*a[11] + a[1]*a[7]*a[10] + a[5]*a[2]*a[11] - a[5]*a[3]*a[10] - a[9]*a[2]*a[7] + a[9]*a[3]*a[6];
		t[7] = a[0]*a[6]*a[11] - a[0]*a[7]*a[10] - a[4]*a[2]*a[11] + a[4]*a[3]*a[10] + a[8]*a[2]*a[7] - a[8]*a[3]*a[6];
		t[11] = -a[0]*a[5]*a[11] + a[0]*a[7]*a[9] + a[4]*a[1]*a[11] - a[4]*a[3]*a[9] - a[8]*a[1]*a[7] + a[8]*a[3]*a[5];
		t[15] = a[0]*a[5]*a[10] - a[0]*a[6]*a[9] - a[4]*a[1]*a[10] + a[4]*a[2]*a[9] + a[8]*a[1]*a[6] - a[8]*a[2]*a[5];
		float det = a[0] * t[0] + a[1] * t[4] + a[2] * t[8] + a[3] * t[12];
		for (int i = 0; i < 16; i++)
			m[i] = t[i] / det;
		return this;
	}
}
