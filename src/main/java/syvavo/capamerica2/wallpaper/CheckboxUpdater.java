/*
 * Applies one locked state to the four paid alert checkboxes (sms, gmail, missed call and sounds)
 * in the settings screen's "cat_paid" category. As a Runnable it does nothing until something runs
 * it.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.PreferenceCategory;

import valrarix._syvavo.preference.UpsellCheckBoxPreference;

/**
 * A runnable that applies the given state to the alert checkboxes
 */
class CheckboxUpdater implements Runnable
{
	final WallpaperSettings settings;
	private final boolean checked;
	
	CheckboxUpdater(WallpaperSettings s, boolean c) 
	{
		settings = s;
		checked = c;
	}
	
    @SuppressWarnings("deprecation")
    @Override
	public void run() 
    {
		// Every entry below is looked up in this category, so each key must exist there as an
		// UpsellCheckBoxPreference or its cast fails.
		PreferenceCategory paid = (PreferenceCategory)settings.getPreferenceScreen().findPreference("cat_paid");
		
		// sms
		UpsellCheckBoxPreference sms = (UpsellCheckBoxPreference)paid.findPreference("pref_sms");
		WallpaperSettings.setPreferenceLocked(sms, checked);
		
		// gmail notifications
		UpsellCheckBoxPreference gmail = (UpsellCheckBoxPreference)paid.findPreference("pref_gmail");
		WallpaperSettings.setPreferenceLocked(gmail, checked);
		
		// missed call notifications
		UpsellCheckBoxPreference missedCall = (UpsellCheckBoxPreference)paid.findPreference("pref_missedcall");
		WallpaperSettings.setPreferenceLocked(missedCall, checked);
		
		// energy / level sounds
		UpsellCheckBoxPreference sounds = (UpsellCheckBoxPreference)paid.findPreference("pref_sounds");
		WallpaperSettings.setPreferenceLocked(sounds, checked);
    }
}
