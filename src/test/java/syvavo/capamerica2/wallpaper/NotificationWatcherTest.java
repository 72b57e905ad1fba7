/*
 * Covers the wallpaper's notification behaviour by inserting rows into fake SMS, call-log and
 * Gmail providers while the cap scene runs. Each insert is followed by a looper idle so the change
 * is seen at once. After that, the test reads the scene's state machine and pending flags to see
 * which notification was requested and played. Two more checks cover a touch while a notification
 * is pending, which should open the matching app, and a setting turned off, which should silence
 * its notification. A second test shows that the first unread count is only a baseline and that
 * only a later rise notifies.
 */
package syvavo.capamerica2.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static syvavo.capamerica2.wallpaper.WallpaperServiceTest.*;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.android.providers.PhoneDataProvider;

import syvavo.capamerica2.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationWatcherTest {
	private WallpaperService service;
	private Engine engine;
	private MainScene scene;

	@Before
	public void setUp() {
		// Reuses WallpaperServiceTest's setup, which clears the shared played list and installs
		// the recording media provider that played() reads.
		new WallpaperServiceTest().setUp();
		// One PhoneDataProvider is registered under each of the three authorities, so inserts to
		// the SMS, call-log and Gmail URIs all resolve.
		Robolectric.setupContentProvider(PhoneDataProvider.class, "sms");
		Robolectric.setupContentProvider(PhoneDataProvider.class, "call_log");
		Robolectric.setupContentProvider(PhoneDataProvider.class, "com.google.android.gm");
		// The preferences turn the three notification kinds and the voice on and the settings icon
		// off. commit writes them synchronously, before the service reads them at start.
		prefs().edit().putString("pref_scene", "cap").putBoolean("pref_settingsicon", false).putBoolean("pref_sounds", true)
			.putBoolean("pref_sms", true).putBoolean("pref_gmail", true).putBoolean("pref_missedcall", true).commit();
	}

	private void startWallpaper() throws Exception {
		service = Robolectric.setupService(WallpaperService.class);
		engine = start(service);
		scene = field(service.renderer, "primaryScene");
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
	}

	/**
	 * The arguments alternate key and value. An odd count would index past the end on the last
	 * key.
	 */
	private static void insert(Uri uri, String... pairs) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
			row.put(pairs[i], pairs[i + 1]);
		RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
		// Idling lets the content observer's callback run before the caller checks the scene.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Steps the looper up to 900 times by 33 ms, which is about 30 s of frames, and stops early
	 * once the condition holds. The result is the final check, so false means the condition never
	 * became true.
	 */
	private static boolean runUntil(BooleanSupplier done) {
		for (int i = 0; i < 900 && !done.getAsBoolean(); i++)
			ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
		return done.getAsBoolean();
	}

	/** A touch away from the character while the notification is pending opens the app; once it is over, nothing. */
	private Intent touchOpens(BooleanSupplier pending) {
		touch(engine, MotionEvent.ACTION_DOWN, 10, 10);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The first touch must open an app, and the notification must then end within runUntil's
		// limit. After that, a second touch at the same point must start nothing.
		assertTrue(runUntil(() -> !pending.getAsBoolean()));
		touch(engine, MotionEvent.ACTION_DOWN, 10, 10);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return opened;
	}

	private AnimState requested() {
		// The state the state machine was asked to play, as opposed to the clip it is currently
		// playing.
		return field(field(scene, "stateMachine"), "state");
	}

	@Test
	public void newSmsEmailAndMissedCallPlayTheirNotification() throws Exception {
		startWallpaper();
		insert(NotificationWatcher.SMS_INBOX, "address", "555", "read", "0");
		// The request is made during the insert itself. The pending flag becomes true only later,
		// as frames run.
		assertEquals(AnimState.NOTIFY_SMS, requested());
		assertTrue(runUntil(() -> scene.smsPending));
		assertEquals("notify_icon_sms", scene.notifyIcon);
		assertEquals(1f, scene.notifyAlpha, 0);
		assertTrue(played(R.raw.cap_sms));
		assertTrue(touchOpens(() -> scene.smsPending).getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));

		insert(NotificationWatcher.GMAIL_MESSAGES, "subject", "hi", "read", "0");
		assertTrue(runUntil(() -> scene.gmailPending));
		assertEquals("notify_icon_gmail", scene.notifyIcon);
		assertTrue(played(R.raw.cap_email));
		assertEquals("com.google.android.gm", touchOpens(() -> scene.gmailPending).getPackage());

		// A missed-call row marked NEW is what counts as a missed call. The type constant is
		// passed as a string because insert only takes strings.
		insert(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE, "" + CallLog.Calls.MISSED_TYPE, CallLog.Calls.NEW, "1");
		assertTrue(runUntil(() -> scene.callPending));
		assertEquals("notify_icon_call", scene.notifyIcon);
		assertTrue(played(R.raw.cap_missedcall));
		assertEquals(CallLog.Calls.CONTENT_TYPE, touchOpens(() -> scene.callPending).getType());

		// with its setting off, a new SMS does nothing
		prefs().edit().putBoolean("pref_sms", false).commit();
		played.clear();
		insert(NotificationWatcher.SMS_INBOX, "address", "555", "read", "0");
		// With pref_sms false the insert requests nothing. The 30 s wait shows that the flag never
		// rises and the sound never plays.
		assertEquals(AnimState.IDLE, requested());
		assertFalse(runUntil(() -> scene.smsPending || played(R.raw.cap_sms)));
	}

	@Test
	public void firstCountIsTheBaselineOnlyARiseNotifies() throws Exception {
		// Two unread messages exist before the wallpaper starts. Its first count, 2, is taken as
		// the baseline, so nothing is requested at start.
		insert(NotificationWatcher.SMS_INBOX, "read", "0");
		insert(NotificationWatcher.SMS_INBOX, "read", "0");
		startWallpaper();
		assertEquals(AnimState.IDLE, requested());

		// one read: the count drops to 1 and becomes the baseline
		ContentValues read = new ContentValues();
		read.put("read", "1");
		// Marking row _id 1 read lowers the unread count from 2 to 1. A drop is not a rise, so the
		// state stays IDLE.
		RuntimeEnvironment.getApplication().getContentResolver().update(NotificationWatcher.SMS_INBOX, read, "_id = ?", new String[] { "1" });
		ShadowLooper.idleMainLooper();
		assertEquals(AnimState.IDLE, requested());

		// a new one lifts it back to 2, a rise
		insert(NotificationWatcher.SMS_INBOX, "read", "0");
		// The count goes from 1 to 2, which is greater than the last count seen. That rise
		// requests the SMS notification.
		assertEquals(AnimState.NOTIFY_SMS, requested());
	}
}
