package syvavo.capamerica2.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.a.a.a.al;
import com.google.a.a.a.bh;

import syvavo.capamerica2.AnalyticsHelper;
import syvavo.capamerica2.R;
import syvavo.capamerica2.market.MarketAccess;

import valrarix._engine30.AppContext;
import valrarix._syvavo.preference.UpsellCheckBoxPreference;
import valrarix._syvavo.preference.UpsellListPreference;
import valrarix._syvavo.preference.UpsellPreference;

/**
 * Edits "WallpaperPrefs". The paid entries stay locked until purchase and while the wallpaper has
 * never been set (first launch); the alerts need the character scene.
 */
@SuppressWarnings("deprecation")
public class WallpaperSettings extends PreferenceActivity
	implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	bh tracker = null;
	boolean purchased = false;
	boolean firstLaunch = false;
	String marketData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppContext.setContext(this);
		tracker = al.a(getApplicationContext()).a("UA-00000000-0");
		getPreferenceManager().setSharedPreferencesName("WallpaperPrefs");
		getPreferenceManager().setSharedPreferencesMode(AnalyticsHelper.prefsMode);
		addPreferencesFromResource(R.xml.wallpaper_settings);
		purchased = MarketAccess.isPurchased();
		firstLaunch = !getPreferenceManager().getSharedPreferences().getBoolean("firsttimetracked", false);
		marketData = getString(R.string.pref_morethor_package);

		UpsellListPreference scene = (UpsellListPreference)findPreference("pref_scene");
		scene.setClickHandler(new PromoLauncher(this));
		scene.setOnPreferenceChangeListener(this);
		((UpsellPreference)findPreference("pref_contact_avatar")).setClickHandler(new PromoLaunchListener(this));
		setAlertListener("pref_sms", new SmsNotificationListener(this));
		setAlertListener("pref_gmail", new GmailNotifyListener(this));
		setAlertListener("pref_missedcall", new MissedCallNotifyListener(this));
		setAlertListener("pref_sounds", new SoundNotifyListener(this));
		Preference moreThor = findPreference("pref_morethor");
		moreThor.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + marketData)));
		moreThor.setOnPreferenceClickListener(new HotDealsClickListener(this));
		findPreference("pref_share").setOnPreferenceClickListener(new ShareClickListener(this));
		findPreference("pref_rate").setOnPreferenceClickListener(this);
		findPreference("pref_moreapps").setOnPreferenceClickListener(new MoreAppsClickListener(this));
		findPreference("pref_store").setOnPreferenceClickListener(new PromoClickListener(this));
		updatePrefs(false);
	}

	private void setAlertListener(String key, Preference.OnPreferenceChangeListener listener)
	{
		UpsellCheckBoxPreference alert = (UpsellCheckBoxPreference)findPreference(key);
		alert.setClickHandler(new CharDependentPromoPref(this));
		alert.setOnPreferenceChangeListener(listener);
	}

	/** Applies the lock state; the alerts stay locked while another scene than "cap" is chosen. */
	void updatePrefs(boolean selectDefaults)
	{
		new PrefsUpdater(this, selectDefaults).run();
		UpsellListPreference scene = (UpsellListPreference)findPreference("pref_scene");
		if(!scene.isLocked() && !"cap".equals(scene.getValue())) {
			new CheckboxUpdater(this, true).run();
		}
	}

	static void setPreferenceLocked(UpsellCheckBoxPreference pref, boolean locked)
	{
		pref.setLocked(locked);
	}

	/** The scene choice. */
	@Override
	public boolean onPreferenceChange(Preference pref, Object value)
	{
		tracker.trackEvent("SETTINGS_INTERACTION", "Scene", (String)value, 0L);
		new CheckboxUpdater(this, !"cap".equals(value)).run();
		return true;
	}

	/** The rate entry; its intent opens the store page. */
	@Override
	public boolean onPreferenceClick(Preference pref)
	{
		new RateCallback(this).onRate();
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 4001) {
			boolean bought = !purchased && MarketAccess.isPurchased();
			purchased = MarketAccess.isPurchased();
			updatePrefs(bought);
		}
	}
}
