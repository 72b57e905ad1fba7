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

    /**
     * Opens a chooser to share plain text using the localized subject and body, then logs the
     * click. Returning false lets default click handling still run.
     */
    public boolean onPreferenceClick(Preference pref)
    {
        Resources res = settings.getResources();
        String share_subject = res.getString(R.string.share_sharesubject);
        String share_body = res.getString(R.string.share_sharebody);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, share_subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, share_body);
        settings.startActivity(Intent.createChooser(intent, settings.getString(R.string.share_selectservice)));
        settings.tracker.trackEvent("SETTINGS_INTERACTION", "Share Click", "share", 0L);

        return false;
    }
    
}
