package valrarix._syvavo;

import android.content.Context;
import android.content.Intent;

/**
 * Opens Gmail.
 */
public class GmailLauncher {
	public static final String PACKAGE = "com.google.android.gm";

	public static void launch(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
