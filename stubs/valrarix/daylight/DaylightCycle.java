// Stand-in for the maker's daylight cycle (valrarix.daylight.DaylightCycle): the phase of the day from the sun's position (commons-suncalc).
package valrarix.daylight;

import java.util.Calendar;

import org.shredzone.commons.suncalc.SunPosition;

public class DaylightCycle {
	/** Phases, in the order the scenes index their skies by. */
	public static final int DAWN = 0, EVENING = 1, NIGHT = 2, DAY = 3;

	private double latitude, longitude;
	private int phase = DAY;

	public void setLocation(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Sets the local time of today in minutes since midnight; the phase follows when recompute is
	 * set: day with the sun 6° or more above the horizon, night 6° or more below it, and between
	 * them dawn while the sun is in the east, evening while it is in the west.
	 */
	public void setTime(int minutes, boolean recompute) {
		if (!recompute)
			return;
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, minutes / 60);
		time.set(Calendar.MINUTE, minutes % 60);
		SunPosition sun = SunPosition.compute().on(time).at(latitude, longitude).execute();
		double altitude = sun.getAltitude();
		if (altitude >= 6)
			phase = DAY;
		else if (altitude <= -6)
			phase = NIGHT;
		else
			phase = sun.getAzimuth() < 180 ? DAWN : EVENING;
	}

	public int getPhase() {
		return phase;
	}
}
