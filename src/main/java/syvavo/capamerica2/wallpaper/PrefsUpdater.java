/*
 * Brings the paid preference category in line with the market state. It drops the promo entry once
 * the market is reachable and installed, then locks or unlocks each paid feature. With
 * selectDefaults it also resets those features. The avatar entry gets an AvatarClickListener that
 * reuses this updater's settings field.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.Preference;
import android.preference.PreferenceCategory;

import syvavo.capamerica2.market.MarketAccess;

import valrarix._syvavo.preference.UpsellCheckBoxPreference;
import valrarix._syvavo.preference.UpsellListPreference;
import valrarix._syvavo.preference.UpsellPreference;

/**
 * ..updates the preference dialog according to current
 * market settings
 */
class PrefsUpdater implements Runnable {
	final WallpaperSettings settings;
	/**
	 * When true, the scene is reset to "cap" and every alert checkbox found is checked; when
	 * false, the current values are kept.
	 */
	private final boolean selectDefaults;
	
	PrefsUpdater(WallpaperSettings parent, boolean defaults) 
	{
		settings = parent;
		selectDefaults = defaults;
	}
	
	@Override
	public void run()
	{
		PreferenceCategory paid = (PreferenceCategory)settings.getPreferenceScreen().findPreference("cat_paid");
		
		// Remove promo prefs
		Preference morethorprefs = paid.findPreference("pref_morethor");
		// Once removed, the promo entry is no longer found, so later runs skip the removal.
		if(morethorprefs != null && 
			MarketAccess.isConnected()
		    && MarketAccess.isInstalled(settings.marketData)) {
			paid.removePreference(morethorprefs);
		}
		
		UpsellListPreference scenePreference = (UpsellListPreference)paid.findPreference("pref_scene");
		// Every paid entry follows this lock rule: it is locked on the first launch or when the
		// market reports no unlock, so firstLaunch true locks it even when isUnlocked() is true.
		scenePreference.setLocked(settings.firstLaunch || !MarketAccess.isUnlocked());
		if(selectDefaults) { scenePreference.setValue("cap"); }
		
		UpsellPreference ownContactPreference = (UpsellPreference)paid.findPreference("pref_contact_avatar");
		// The avatar uses its own unlock flag rather than isUnlocked().
		ownContactPreference.setLocked(settings.firstLaunch || !MarketAccess.isAvatarUnlocked());
		if(MarketAccess.isAvatarUnlocked()) { ownContactPreference.setOnPreferenceClickListener(new AvatarClickListener(this)); }
		
		// sms
		UpsellCheckBoxPreference smsPreference = (UpsellCheckBoxPreference)paid.findPreference("pref_sms");
		// The sms and missed-call entries may be absent from the category, so they are skipped
		// when missing.
		if(smsPreference != null) {
			smsPreference.setLocked(settings.firstLaunch || !MarketAccess.isUnlocked());
			if(selectDefaults) { smsPreference.setChecked(true); }
		}
	
		// gmail notifications
		UpsellCheckBoxPreference gmailPreference = (UpsellCheckBoxPreference)paid.findPreference("pref_gmail");
		gmailPreference.setLocked(settings.firstLaunch || !MarketAccess.isUnlocked());
		if(selectDefaults) { gmailPreference.setChecked(true); }
		
		// missed call notifications
		UpsellCheckBoxPreference missedCallPreference = (UpsellCheckBoxPreference)paid.findPreference("pref_missedcall");
		if(missedCallPreference != null) {
			missedCallPreference.setLocked(settings.firstLaunch || !MarketAccess.isUnlocked());
			if(selectDefaults) { missedCallPreference.setChecked(true); }
		}
		
		// energy / level sounds
		UpsellCheckBoxPreference soundPreference = (UpsellCheckBoxPreference)paid.findPreference("pref_sounds");
		soundPreference.setLocked(settings.firstLaunch || !MarketAccess.isUnlocked());
		if(selectDefaults) { soundPreference.setChecked(true); }
	}
}
