/*
 * Single callback that receives a Preference to act on.
 */
package valrarix._syvavo.preference;

import android.preference.Preference;

public interface PreferenceHandler {
	void handle(Preference preference);
}
