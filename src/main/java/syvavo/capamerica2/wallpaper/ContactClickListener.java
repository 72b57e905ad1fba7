/*
 * Sends the user from a settings preference to the contact picture screen and logs the visit under
 * the same store event as the avatar click.
 */
package syvavo.capamerica2.wallpaper;

import android.content.Intent;
import android.preference.Preference;

import syvavo.capamerica2.ContactPictureActivity;

class ContactClickListener implements Preference.OnPreferenceClickListener {
	final WallpaperSettings settings;
	
	ContactClickListener(WallpaperSettings p)
	{
		settings = p;
	}
	
    @Override
    public boolean onPreferenceClick(Preference preference)
	{
		// Go to own contact page
		Intent intent = new Intent(settings, ContactPictureActivity.class);
		settings.startActivity(intent);
		settings.tracker.trackEvent("STORE_INTERACTION", "Avatar Click", "store", 0l);
		
		// True consumes the click.
		return true;
	}
}
