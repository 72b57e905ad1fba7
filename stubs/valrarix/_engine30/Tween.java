// Stand-in for the engine's tween (valrarix._engine30.Tween): a quadratic Bezier curve from start through control to end.
package valrarix._engine30;

public class Tween {
	private final Vector3 start = new Vector3();
	private final Vector3 control = new Vector3();
	private final Vector3 end = new Vector3();

	public void setStart(float x, float y, float z) {
		start.set(x, y, z);
	}

	public void setControl(float x, float y, float z) {
		control.set(x, y, z);
	}

	public void setEnd(float x, float y, float z) {
		end.set(x, y, z);
	}

	/** The curve at t in [0,1]: start at 0, end at 1. */
	public void evaluate(float t, Vector3 out) {
		float u = 1 - t;
		float a = u * u, b = 2 * u * t, c = t * t;
		out.set(a * start.x + b * control.x + c * end.x,
			a * start.y + b * control.y + c * end.y,
			a * start.z + b * control.z + c * end.z);
	}
}
