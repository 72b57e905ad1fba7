/*
 * Starts whichever activity views call-log content. The new-task flag is required so that a
 * context which is not an activity can start it.
 */
package valrarix._syvavo;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;

/**
 * Opens the call log.
 */
public class MissedCallLauncher {
	public static void launch(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType(CallLog.Calls.CONTENT_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
