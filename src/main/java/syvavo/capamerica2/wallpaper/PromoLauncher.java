/*
 * Default promo preference handler. Each click starts the promo activity for a result with launch
 * mode 1 and request code 4001, using the settings activity as the context. Subclasses override
 * onClick to show a toast instead.
 */
package syvavo.capamerica2.wallpaper;

import android.content.Intent;
import android.preference.Preference;

import syvavo.capamerica2.market.PromoActivity;
import valrarix._syvavo.preference.PreferenceClickHandler;

public class PromoLauncher implements PreferenceClickHandler {

    final WallpaperSettings settings;
    
    protected PromoLauncher(WallpaperSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(Preference pref)
    {
        Intent promoActivity = new Intent(settings, PromoActivity.class);
        promoActivity.putExtra("promoactivitylaunchmode", 1);
        settings.startActivityForResult(promoActivity, 4001);
    }
}
