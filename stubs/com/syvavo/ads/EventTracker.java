// Stand-in for the ads SDK's conversion tracker (com.syvavo.ads.EventTracker): nothing is sent, each event is written to the log.
package com.syvavo.ads;

import android.content.Context;
import android.util.Log;

public class EventTracker {
	public static final String TAG = "AdsTracker";

	public static void trackEvent(Context context, String event) {
		Log.i(TAG, context.getPackageName() + " " + event);
	}
}
