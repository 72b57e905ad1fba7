// Stand-in for the analytics SDK's tracker factory (com.google.a.a.a.al): hands out one tracker per id.
package com.google.a.a.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class al {
	private static al instance = null;
	private final Map<String, bh> trackers = new HashMap<String, bh>();

	public static synchronized al a(Context context) {
		if (instance == null) {
			instance = new al();
		}
		return instance;
	}

	public synchronized bh a(String trackingId) {
		bh tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new bh(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}
}
