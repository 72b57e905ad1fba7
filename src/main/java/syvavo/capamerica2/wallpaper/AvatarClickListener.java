/*
 * Opens the contact picture screen from the avatar preference, reusing the settings activity of
 * the PrefsUpdater that attached this listener.
 */
package syvavo.capamerica2.wallpaper;

import android.content.Intent;
import android.preference.Preference;

import syvavo.capamerica2.ContactPictureActivity;

class AvatarClickListener implements Preference.OnPreferenceClickListener {
	final PrefsUpdater parent;
	
	AvatarClickListener(PrefsUpdater p) {
		parent = p;
	}
	
    @Override
    public boolean onPreferenceClick(Preference preference)
	{
		// Go to the contact picture page
		Intent intent = new Intent(parent.settings, ContactPictureActivity.class);
		parent.settings.startActivity(intent);
		parent.settings.tracker.trackEvent("STORE_INTERACTION", "Avatar Click", "store", 0l);

		// True marks the click as handled, so no default preference action follows.
		return true;
	}
}
