/*
 * Builds a selector intent for the main activity in the messaging category, so the system resolves
 * it to a messaging app. The new-task flag lets contexts that are not activities start it.
 */
package valrarix._syvavo;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the phone's messaging app.
 */
public class SmsLauncher {
	public static void launch(Context context) {
		Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
