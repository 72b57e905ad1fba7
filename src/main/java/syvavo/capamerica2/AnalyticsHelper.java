package syvavo.capamerica2;

import android.content.Context;

import com.google.a.a.a.bh;

/**
 * Holds the app's tracker and the mode its preference files are opened with.
 */
public class AnalyticsHelper {
	public static final int prefsMode = Context.MODE_PRIVATE;
	public static bh tracker = null;

	public static void initialize(Context context, bh tracker) {
		AnalyticsHelper.tracker = tracker;
	}
}
