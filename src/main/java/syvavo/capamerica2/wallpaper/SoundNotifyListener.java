/*
 * Whenever the notification sound preference changes, logs a settings event with the new on or off
 * value and returns true so the preference accepts it. The value must be a Boolean.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.Preference;

class SoundNotifyListener implements Preference.OnPreferenceChangeListener
{
    final WallpaperSettings settings;

    SoundNotifyListener(WallpaperSettings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference pref, Object value)
    {
        String eventName = "Notification sounds+on/off: " + ((Boolean)value ? "on" : "off");
        settings.tracker.trackEvent("SETTINGS_INTERACTION", "Notification settings", eventName, 0L);
        return true;
    }
}
