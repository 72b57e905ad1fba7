// Stand-in for the engine's frame timer (valrarix._engine30.FrameTimer): seconds since the first tick and since the last one, on the uptime clock.
package valrarix._engine30;

import android.os.SystemClock;

public class FrameTimer {
	public float elapsed = 0;
	public float delta = 0;
	private long first = -1;
	private long last = -1;

	public void tick() {
		long now = SystemClock.uptimeMillis();
		if (first < 0) {
			first = now;
			last = now;
		}
		delta = (now - last) / 1000f;
		elapsed = (now - first) / 1000f;
		last = now;
	}
}
