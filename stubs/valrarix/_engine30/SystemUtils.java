// Stand-in for the engine's system helpers (valrarix._engine30.SystemUtils): location and alarm clock lookups on Android's API.
package valrarix._engine30;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.AlarmClock;

public class SystemUtils {
	/** The newest last known location as {lat, lon}; zeros when none is known. */
	public static double[] getLastKnownLocation(Context context) {
		Location best = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			for (String provider : manager.getAllProviders()) {
				try {
					Location location = manager.getLastKnownLocation(provider);
					if (location != null && (best == null || location.getTime() > best.getTime())) {
						best = location;
					}
				} catch (SecurityException x) {
				}
			}
		}
		return best == null ? new double[] { 0.0, 0.0 } : new double[] { best.getLatitude(), best.getLongitude() };
	}

	/** An intent showing the alarms of the phone's clock app, or null when there is none. */
	public static Intent getAlarmClockIntent(Context context) {
		Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
	}
}
