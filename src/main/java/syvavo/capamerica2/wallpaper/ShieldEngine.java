package syvavo.capamerica2.wallpaper;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import syvavo.capamerica2.AnalyticsHelper;
import syvavo.capamerica2.market.MarketAccess;

import valrarix._syvavo.tracking.EventTracker;
import valrarix._engine30.GLEngine;

final class ShieldEngine extends GLEngine 
{
	final WallpaperService service;
	
	ShieldEngine(WallpaperService service)
	{
		super(service);
		this.service = service;
	}
		
	@Override
	public void onCreate(SurfaceHolder holder) 
	{
		super.onCreate(holder);
		setTouchEventsEnabled(true);
		setRenderContinuously(true);
		setOffsetOptions(true, false);

		// The first time the wallpaper is used, remember it in the preferences
		if(!isPreview())
		{
			// Only a real, non-preview wallpaper marks first use, and the preference is written
			// once.
			if(!service.firstTimeTracked) {
				service.firstTimeTracked = true;
	
				// Save this preference as a shared preference
				SharedPreferences.Editor edit = service.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.prefsMode).edit();
				edit.putBoolean("firsttimetracked", true);
				edit.commit();
			}
		}
	}
	
	@Override
	public void onDestroy() {
			super.onDestroy();
			
			// Drops a pending upsell launch so it does not run after the engine is destroyed.
			if(upsellTask != null) {
				service.handler.removeCallbacks(upsellTask);
			}
	}
	
	@Override
	public void onTouchEvent(MotionEvent event)
	{
		// Let the renderer have first go at every pending touch event
		((LiveWallpaper)service.renderer).dispatchTouch(event);
		
		super.onTouchEvent(event);
	}

	private UpsellLauncher upsellTask = null;

	@Override
	public void onVisibilityChanged(boolean visible) {

		super.onVisibilityChanged(visible);
		if(visible)
		{
			// Preview instances record no start time and send no view events.
			if(!isPreview()) {
				service.startTime = System.currentTimeMillis();

				if(service.tracker != null) {
					service.tracker.trackView("Live Wallpaper Shown");
				}
												
				EventTracker.trackEvent(
					service, 
					service.tracker, 
					"LWP_INTERACTION", 
					"Daily Wallpapers set",
					"",
					0L);

				// An unpurchased wallpaper offers the purchase once
				if(upsellTask == null && !MarketAccess.isPurchased()) {
					upsellTask = new UpsellLauncher();
					upsellTask.service = service;
					service.handler.post(upsellTask);
				}
			}
		}
		// Hidden again: track how long it was shown.
		else if(!isPreview() && service.startTime > 0)
		{
			service.tracker.trackTiming(
				"LWP display time", 
				System.currentTimeMillis() - service.startTime,
				"", 
				"");
		}
	}
}
