// Stand-in for the analytics SDK's tracker (com.google.a.a.a.bh): nothing is sent, each hit is written to the log.
package com.google.a.a.a;

import android.util.Log;

public class bh {
	public static final String TAG = "Analytics";
	private final String trackingId;

	public bh(String trackingId) {
		this.trackingId = trackingId;
	}

	public void trackEvent(String category, String action, String label, long value) {
		Log.i(TAG, trackingId + " event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void trackView(String screen) {
		Log.i(TAG, trackingId + " view " + screen);
	}

	public void trackTiming(String category, long millis, String name, String label) {
		Log.i(TAG, trackingId + " timing " + category + "/" + millis + "/" + name + "/" + label);
	}
}
