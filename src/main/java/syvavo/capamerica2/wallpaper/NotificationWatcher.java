package syvavo.capamerica2.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.CallLog;

import syvavo.capamerica2.AnalyticsHelper;

import valrarix._syvavo.NotificationCallbacks;

/**
 * Reports unread SMS, unread Gmail and new missed calls on every change, each only while its
 * setting is checked. The first report of a kind is the baseline.
 */
class NotificationWatcher extends ContentObserver {
	static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	static final Uri GMAIL_MESSAGES = Uri.parse("content://com.google.android.gm/messages");

	private final Context context;
	private final NotificationCallbacks callbacks;

	NotificationWatcher(Context context, NotificationCallbacks callbacks) {
		super(new Handler(Looper.getMainLooper()));
		this.context = context;
		this.callbacks = callbacks;
	}

	void start() {
		context.getContentResolver().registerContentObserver(SMS_INBOX, true, this);
		context.getContentResolver().registerContentObserver(GMAIL_MESSAGES, true, this);
		context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this);
		report();
	}

	void stop() {
		context.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange) {
		report();
	}

	private void report() {
		SharedPreferences prefs = context.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.prefsMode);
		int count;
		if (prefs.getBoolean("pref_sms", false) && (count = count(SMS_INBOX, "read = ?", "0")) >= 0)
			callbacks.onSmsCountChanged(count);
		if (prefs.getBoolean("pref_gmail", false) && (count = count(GMAIL_MESSAGES, "read = ?", "0")) >= 0)
			callbacks.onEmailCountChanged(count);
		if (prefs.getBoolean("pref_missedcall", false)
				&& (count = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
					String.valueOf(CallLog.Calls.MISSED_TYPE), "1")) >= 0)
			callbacks.onCallCountChanged(count);
	}

	/** The number of matching rows, or -1 when the provider is not there. */
	private int count(Uri uri, String selection, String... args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { BaseColumns._ID }, selection, args, null);
		if (cursor == null)
			return -1;
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
