/*
 * Handed the locked preference itself, so one handler can serve several preferences.
 */
package valrarix._syvavo.preference;

import android.preference.Preference;

/**
 * Receives the clicks on a locked Upsell preference.
 */
public interface PreferenceClickHandler {
	void onClick(Preference pref);
}
