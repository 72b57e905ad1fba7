package syvavo.capamerica2.wallpaper;

import android.content.Intent;
import android.content.SharedPreferences;

import syvavo.capamerica2.AnalyticsHelper;
import syvavo.capamerica2.market.UpsellActivity;

class UpsellLauncher implements Runnable {
	WallpaperService service;
	@Override
	public void run() {
		// The flag keeps the upsell to one showing. It is saved to preferences so later starts
		// keep it.
		if(!service.upsellLaunched)
		{
			// Try to launch the upsell activity
			Intent intent = new Intent(service, UpsellActivity.class);
			// NEW_TASK is required when starting an activity from a Service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);

			service.upsellLaunched = true;
			
			// Set preference flag so this activity isn't automatically
			// popping up the next time the launcher is used
			SharedPreferences.Editor editor = service.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.prefsMode).edit();
			editor.putBoolean("pref_upsell_launched", service.upsellLaunched);
			editor.commit();
		}
	}
}
