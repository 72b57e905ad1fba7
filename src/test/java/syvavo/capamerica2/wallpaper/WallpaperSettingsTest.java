/*
 * Drives the WallpaperSettings screen under Robolectric: which entries are locked behind the
 * purchase, what each click starts, and what lands in "WallpaperPrefs". open seeds that file and
 * the static Billing flag before building the activity, which reads both at setup. Clicks go
 * through the preference click path, and started activities come back through the activity's
 * shadow.
 */
package syvavo.capamerica2.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.android.vending.billing.Billing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import syvavo.capamerica2.ContactPictureActivity;
import syvavo.capamerica2.market.PromoActivity;
import valrarix._syvavo.preference.UpsellCheckBoxPreference;
import valrarix._syvavo.preference.UpsellListPreference;
import valrarix._syvavo.preference.UpsellPreference;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
	private WallpaperSettings settings;

	/**
	 * Billing keeps its flag in a static field, so without this reset a purchase would carry into
	 * the next test.
	 */
	@After
	public void tearDown() {
		Billing.setPurchased(false);
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("WallpaperPrefs", 0);
	}

	/**
	 * Both values must be set before buildActivity because the lock state is fixed at setup, and a
	 * false "firsttimetracked" keeps everything locked even when purchased.
	 */
	private WallpaperSettings open(boolean wallpaperSet, boolean purchased) {
		prefs().edit().putBoolean("firsttimetracked", wallpaperSet).commit();
		Billing.setPurchased(purchased);
		settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		return settings;
	}

	private Preference click(String key) {
		Preference pref = settings.findPreference(key);
		pref.performClick(settings.getPreferenceScreen());
		return pref;
	}

	/**
	 * The key is the assertion message, so a failure names the entry with the wrong lock state.
	 */
	private void assertLocked(boolean locked) {
		assertEquals(locked, ((UpsellListPreference)settings.findPreference("pref_scene")).isLocked());
		for (String key : new String[] {"pref_sms", "pref_gmail", "pref_missedcall", "pref_sounds"}) {
			assertEquals(key, locked, ((UpsellCheckBoxPreference)settings.findPreference(key)).isLocked());
		}
	}

	/**
	 * Upsell clicks start PromoActivity for result 4001, and mode is 1 for the scene, alert and
	 * store entries and 4 for the contact avatar, as the tests below use it.
	 */
	private ShadowActivity.IntentForResult nextPromo(int mode) {
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(PromoActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(mode, started.intent.getIntExtra("promoactivitylaunchmode", 0));
		assertEquals(4001, started.requestCode);
		return started;
	}

	@Test
	public void unpurchasedPaidEntriesAreLockedAndOpenThePromo() {
		open(true, false);
		assertLocked(true);
		assertTrue(((UpsellPreference)settings.findPreference("pref_contact_avatar")).isLocked());

		click("pref_scene");
		nextPromo(1);
		CheckBoxPreference sms = (CheckBoxPreference)click("pref_sms");
		nextPromo(1);
		assertFalse(sms.isChecked());
		click("pref_contact_avatar");
		nextPromo(4);
	}

	@Test
	public void purchaseInTheStoreUnlocksAndSelectsDefaultsOnReturn() {
		open(true, false);
		click("pref_store");
		ShadowActivity.IntentForResult promo = nextPromo(1);
		// The purchase is flagged before the result arrives, and even a cancelled result unlocks:
		// on return the screen reads Billing again, then turns on the sms and sounds alerts and
		// picks the "cap" scene.
		Billing.setPurchased(true);
		shadowOf(settings).receiveResult(promo.intent, Activity.RESULT_CANCELED, null);
		assertLocked(false);
		assertTrue(prefs().getBoolean("pref_sms", false));
		assertTrue(prefs().getBoolean("pref_sounds", false));
		assertEquals("cap", prefs().getString("pref_scene", null));
	}

	@Test
	public void firstLaunchLocksEvenWhenPurchased() {
		open(false, true);
		assertLocked(true);
		assertTrue(((UpsellPreference)settings.findPreference("pref_contact_avatar")).isLocked());
	}

	@Test
	public void togglingAnAlertWritesWallpaperPrefsAndTracks() {
		// This is stored first because a "capshield" scene locks the alerts, as
		// shieldSceneLocksTheAlerts shows.
		prefs().edit().putString("pref_scene", "cap").commit();
		open(true, true);
		ShadowLog.clear();
		click("pref_gmail");
		assertTrue(prefs().getBoolean("pref_gmail", false));
		// bh logs "event category/action/label/value", so this ending means label "on" and value
		// 0, and clearing the log first makes it the first Analytics line.
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.endsWith("gmail notification+on/off: on/0"));
	}

	@Test
	public void purchasedAvatarOpensTheContactPictures() {
		open(true, true);
		click("pref_contact_avatar");
		assertEquals(ContactPictureActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shieldSceneLocksTheAlerts() {
		open(true, true);
		click("pref_scene");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the scene list stores "capshield".
		shadowOf(dialog.getListView()).performItemClick(1);
		dialog.dismiss(); // the dismissal ListPreference posts to the unattached window
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("capshield", prefs().getString("pref_scene", null));
		CheckBoxPreference sms = (CheckBoxPreference)click("pref_sms");
		assertTrue(((UpsellCheckBoxPreference)sms).isLocked());
		// A scene lock starts no promo and only shows the disable message as a toast.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals(settings.getString(syvavo.capamerica2.R.string.pref_char_dependent_disable_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensAChooser() {
		open(true, false);
		click("pref_share");
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent sits in the chooser's EXTRA_INTENT.
		assertEquals(Intent.ACTION_SEND, ((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
