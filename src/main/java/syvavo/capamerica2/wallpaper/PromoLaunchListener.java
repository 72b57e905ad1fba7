/*
 * Opens the promo activity from the settings screen for a result, passing launch mode 4 and
 * request code 4001. The promo launcher uses the same request code but launch mode 1.
 */
package syvavo.capamerica2.wallpaper;

import android.content.Intent;
import android.preference.Preference;

import syvavo.capamerica2.market.PromoActivity;
import valrarix._syvavo.preference.PreferenceClickHandler;

public class PromoLaunchListener implements PreferenceClickHandler
{
    final WallpaperSettings settings;

    protected PromoLaunchListener(WallpaperSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(Preference pref)
    {
        Intent promoActivity = new Intent(settings, PromoActivity.class);
        promoActivity.putExtra("promoactivitylaunchmode", 4);
        settings.startActivityForResult(promoActivity, 4001);
    }
}
