/*
 * Opens the system chooser to share a plain-text subject and body taken from string resources,
 * then logs a tracker event.
 */
package syvavo.capamerica2.wallpaper;

import android.content.Intent;
import android.content.res.Resources;
import android.preference.Preference;

import syvavo.capamerica2.R;

class ShareClickListener implements Preference.OnPreferenceClickListener
{
    final WallpaperSettings settings;

    ShareClickListener(WallpaperSettings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference pref)
    {
        Resources res = settings.getResources();
        String shareSubject = res.getString(R.string.share_sharesubject);
        String shareBody = res.getString(R.string.share_sharebody);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // createChooser shows the app picker every time, with a title taken from a resource
        // string.
        settings.startActivity(Intent.createChooser(intent, settings.getString(R.string.share_selectservice)));
        // The event is logged once the chooser has been launched, whether or not the user
        // completes a share.
        settings.tracker.trackEvent("SETTINGS_INTERACTION", "Share Click", "share", 0L);

        // Returning false leaves the click unhandled, so the preference's default action still
        // runs.
        return false;
    }
    
}
