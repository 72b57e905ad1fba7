/*
 * Whenever the missed-call notification preference changes, logs a settings event naming the new
 * on or off value. It returns true so the change is kept. The value must be a Boolean.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.Preference;

class MissedCallNotifyListener implements Preference.OnPreferenceChangeListener
{
    final WallpaperSettings settings;

    MissedCallNotifyListener(WallpaperSettings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference pref, Object value)
    {
        String eventName = "missedcall notification+on/off: " + ((Boolean)value ? "on" : "off");
        settings.tracker.trackEvent("SETTINGS_INTERACTION", "Notification settings", eventName, 0L);
        return true;
    }
}
