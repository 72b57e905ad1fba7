/*
 * Whenever the mail notification preference changes, logs a settings event with the new on or off
 * value. It returns true so the preference accepts the new value. The value must be a Boolean.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.Preference;

class GmailNotifyListener implements Preference.OnPreferenceChangeListener
{
    final WallpaperSettings settings;

    GmailNotifyListener(WallpaperSettings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference pref, Object value)
    {
        String eventName = "gmail notification+on/off: " + ((Boolean)value ? "on" : "off");
        settings.tracker.trackEvent("SETTINGS_INTERACTION", "Notification settings", eventName, 0L);
        return true;
    }
}
