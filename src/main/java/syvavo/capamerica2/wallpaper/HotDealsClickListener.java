/*
 * Only logs the hot-deals click and starts nothing itself.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.Preference;

class HotDealsClickListener implements Preference.OnPreferenceClickListener {
	final WallpaperSettings settings;

    HotDealsClickListener(WallpaperSettings parent)
    {
    	settings = parent;
    }		
	
    @Override
    public boolean onPreferenceClick(Preference preference)
	{
		settings.tracker.trackEvent("STORE_INTERACTION", "Click Get What's Hot", "Click Get What's Hot", 0l);
		// False leaves the click unhandled, so the preference's own intent, if one is set, still
		// launches.
		return false;
	}
}
