// Stand-in for the engine's camera (valrarix._engine30.Camera): look-at view, perspective (type 1) or orthographic (type 0) projection.
package valrarix._engine30;

public class Camera {
	private final boolean perspective;
	private final Vector3 position = new Vector3();
	private final Vector3 up = new Vector3(0f, 0f, 1f);
	private final Matrix4 view = new Matrix4();
	private final Matrix4 projection = new Matrix4();
	private float aspect = 1f;
	private float fov = 60f, near = 1f, far = 1000f;
	private float left = -1f, right = 1f, bottom = -1f, top = 1f;

	public Camera(int type) {
		perspective = type == 1;
	}

	public void setUp(float x, float y, float z) {
		up.set(x, y, z);
	}

	public void lookAt(float ex, float ey, float ez, float tx, float ty, float tz, float ux, float uy, float uz) {
		position.set(ex, ey, ez);
		up.set(ux, uy, uz);
		Vector3 f = new Vector3(tx - ex, ty - ey, tz - ez).normalize();
		Vector3 s = new Vector3(f.y * uz - f.z * uy, f.z * ux - f.x * uz, f.x * uy - f.y * ux).normalize();
		Vector3 u = new Vector3(s.y * f.z - s.z * f.y, s.z * f.x - s.x * f.z, s.x * f.y - s.y * f.x);
		float[] m = view.setIdentity().m;
		m[0] = s.x; m[4] = s.y; m[8] = s.z; m[12] = -Vector3.dot(s, position);
		m[1] = u.x; m[5] = u.y; m[9] = u.z; m[13] = -Vector3.dot(u, position);
		m[2] = -f.x; m[6] = -f.y; m[10] = -f.z; m[14] = Vector3.dot(f, position);
	}

	public float getAspect() {
		return aspect;
	}

	public void setAspect(float aspect) {
		this.aspect = aspect;
	}

	/** Vertical field of view in degrees. */
	public void setPerspective(float fov, float near, float far) {
		this.fov = fov;
		this.near = near;
		this.far = far;
	}

	public void setOrtho(float left, float right, float bottom, float top, float near, float far) {
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.top = top;
		this.near = near;
		this.far = far;
	}

	/** The vertical field of view that keeps fov across the narrower side of the screen. */
	public static float fovForAspect(float fov, float aspect) {
		if (aspect >= 1f)
			return fov;
		return (float)Math.toDegrees(2.0 * Math.atan(Math.tan(Math.toRadians(fov) / 2.0) / aspect));
	}

	public Vector3 getPosition() {
		return position;
	}

	public Matrix4 getViewMatrix() {
		return view;
	}

	public Matrix4 getProjectionMatrix() {
		float[] m = projection.setIdentity().m;
		if (perspective) {
			float f = 1f / (float)Math.tan(Math.toRadians(fov) / 2.0);
			m[0] = f / aspect;
			m[5] = f;
			m[10] = (far + near) / (near - far);
			m[11] = -1f;
			m[14] = 2f * far * near / (near - far);
			m[15] = 0f;
		}
		else {
			m[0] = 2f / (right - left);
			m[5] = 2f / (top - bottom);
			m[10] = -2f / (far - near);
			m[12] = -(right + left) / (right - left);
			m[13] = -(top + bottom) / (top - bottom);
			m[14] = -(far + near) / (far - near);
		}
		return projection;
	}

	/** The width of the view at that distance from the camera. */
	public float getViewWidth(float distance) {
		return perspective ? getViewHeight(distance) * aspect : right - left;
	}

	public float getViewHeight(float distance) {
		return perspective ? 2f * distance * (float)Math.tan(Math.toRadians(fov) / 2.0) : top - bottom;
	}
}
