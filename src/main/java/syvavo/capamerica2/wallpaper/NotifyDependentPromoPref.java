/*
 * Promo preference handler that never opens the promo activity. Every click only shows a short
 * toast, which overrides the launch the parent class performs.
 */
package syvavo.capamerica2.wallpaper;

import android.preference.Preference;
import android.widget.Toast;

import syvavo.capamerica2.R;
import valrarix._engine30.AppContext;

public class NotifyDependentPromoPref extends PromoLauncher
{
    final WallpaperSettings settings;

    protected NotifyDependentPromoPref(WallpaperSettings settings)
    {
        super(settings);
        this.settings = settings;
    }

    @Override
    public void onClick(Preference pref) {
        Toast t = Toast.makeText(AppContext.getContext(), R.string.pref_notifications_dependent_disable_message, Toast.LENGTH_SHORT);
        t.show();
    }
}
