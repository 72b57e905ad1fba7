// Stand-in for the engine's logger (valrarix._engine30.Logger): writes to Android's log.
package valrarix._engine30;

import android.util.Log;

public class Logger {
	public static final String TAG = "Engine";

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
