/*
 * Opens the promo/news screen from a settings preference and logs it as a store click.
 */
package syvavo.capamerica2.wallpaper;

import android.content.Intent;
import android.preference.Preference;

import syvavo.capamerica2.market.PromoActivity;

class PromoClickListener implements Preference.OnPreferenceClickListener {
	final WallpaperSettings settings;
	
	PromoClickListener(WallpaperSettings parent) {
		settings = parent;
	}
	
    @Override
    public boolean onPreferenceClick(Preference preference)
	{
		// Go to promo/news page
		Intent intent = new Intent(settings, PromoActivity.class);
		// Launch mode 1 is passed as an extra, and the result comes back to the settings activity
		// under request code 4001.
		intent.putExtra("promoactivitylaunchmode", 1);
		settings.startActivityForResult(intent, 4001);
		settings.tracker.trackEvent("STORE_INTERACTION", "Store Click", "store", 0l);
		
		return true;
	}
}
