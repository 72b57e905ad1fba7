/*
 * Logs each answer to the rating prompt as a "Rate" settings interaction; the labels rate, remind
 * later and no thanks tell the three apart.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.RateListener;

class RateCallback implements RateListener {
	final WallpaperSettings settings;
	
	RateCallback(WallpaperSettings parent) 
	{
		settings = parent;
	}
	
	@Override
	public void onRate()
	{
		settings.tracker.trackEvent("SETTINGS_INTERACTION", "Rate", "rate", 0l);
	}

	@Override
	public void onRemindLater()
	{
		settings.tracker.trackEvent("SETTINGS_INTERACTION", "Rate", "remind later", 0l);
	}

	@Override
	public void onNoThanks()
	{
		settings.tracker.trackEvent("SETTINGS_INTERACTION", "Rate", "no thanks", 0l);
	}		
}
