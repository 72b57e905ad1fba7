/*
 * Promo preference handler that shows a short toast instead of opening the promo activity once
 * settings report a purchase. Before a purchase it behaves like the parent launcher.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.Preference;
import android.widget.Toast;

import syvavo.capamerica2.R;
import valrarix._engine30.AppContext;

public class CharDependentPromoPref extends PromoLauncher
{
    final WallpaperSettings settings;

    protected CharDependentPromoPref(WallpaperSettings settings)
    {
        super(settings);
        this.settings = settings;
    }

    @Override
    public void onClick(Preference pref)
    {
        if (settings.purchased)
        {
            Toast t = Toast.makeText(AppContext.getContext(), R.string.pref_char_dependent_disable_message, Toast.LENGTH_SHORT);
            t.show();
        }
        else {
            super.onClick(pref);
        }
    }
}
