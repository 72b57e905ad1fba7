/*
 * Logs each change to the sms notification toggle.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.Preference;

class SmsNotificationListener implements Preference.OnPreferenceChangeListener {
	final WallpaperSettings settings;
	
	SmsNotificationListener(WallpaperSettings parent) {
		settings = parent;
	}
	
	@Override
	public boolean onPreferenceChange(Preference sender, Object value) 
	{
		StringBuilder builder = new StringBuilder();
		builder.append("sms notification+on/off: ");
		// The value must be a Boolean; true gives the label "sms notification+on/off: on".
		builder.append(((Boolean) value).booleanValue() ? "on" : "off");
		settings.tracker.trackEvent("SETTINGS_INTERACTION", "Notification settings", builder.toString(), 0l);
		// True lets the new value be stored.
		return true;
	}
}
