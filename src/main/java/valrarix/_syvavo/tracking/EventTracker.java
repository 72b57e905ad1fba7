/*
 * Static guard that passes category, action, label and value to trackEvent only when a tracker
 * exists, and drops the event otherwise.
 */
package valrarix._syvavo.tracking;

import android.content.Context;

import com.google.a.a.a.bh;

/**
 * Hands an event on to the analytics tracker, when there is one.
 */
public class EventTracker {
	public static void trackEvent(Context context, bh tracker, String category, String action, String label, long value) {
		if(tracker != null) {
			tracker.trackEvent(category, action, label, value);
		}
	}
}
