/*
 * Logs a tracker event when the more-apps preference is clicked. Returning false leaves the click
 * unhandled, so the preference's own click action still runs.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.Preference;

class MoreAppsClickListener implements Preference.OnPreferenceClickListener
{
    final WallpaperSettings settings;

    MoreAppsClickListener(WallpaperSettings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference pref)
    {
        settings.tracker.trackEvent("SETTINGS_INTERACTION", "Google Play Search Northwind Apps", "Click More Apps from Northwind Apps", 0L);
        return false;
    }
}
