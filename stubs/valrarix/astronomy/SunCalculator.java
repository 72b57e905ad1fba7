// Stand-in for the maker's sun calculator (valrarix.astronomy.SunCalculator): the sun's altitude from commons-suncalc.
package valrarix.astronomy;

import org.shredzone.commons.suncalc.SunPosition;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

public class SunCalculator {
	/** Altitude of the sun's upper edge at sunrise and sunset, in degrees. */
	public static final double HORIZON = -0.833;
	/** Below this altitude, in degrees, the sun is in twilight (setting or rising). */
	public static final double TWILIGHT = 6.0;

	private double latitude = 0.0;
	private double longitude = 0.0;
	private double altitude = 0.0;
	private boolean setting = false;

	public void setLocation(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** The sun today at the given minute after midnight, local time or UTC. */
	public void calculate(int minuteOfDay, boolean localTime) {
		ZoneId zone = localTime ? ZoneId.systemDefault() : ZoneOffset.UTC;
		LocalDateTime time = LocalDate.now(zone).atStartOfDay().plusMinutes(minuteOfDay);
		altitude = altitudeAt(zone, time);
		setting = altitudeAt(zone, time.plusMinutes(10)) < altitude;
	}

	private double altitudeAt(ZoneId zone, LocalDateTime time) {
		return SunPosition.compute().at(latitude, longitude).timezone(zone).on(time).execute().getAltitude();
	}

	public double getAltitude() {
		return altitude;
	}

	/** 1 while the sun is above the horizon, 0 at night. */
	public int getDaylightState() {
		return altitude > HORIZON ? 1 : 0;
	}

	/** 0 while the sun is setting, 1 while it is rising. */
	public int getTwilightState() {
		return setting ? 0 : 1;
	}

	/** How far the sun is through the twilight band, from 0 (above it) to 1 (at the horizon). */
	public float getTwilightProgress() {
		return (float) Math.max(0.0, Math.min(1.0, (TWILIGHT - altitude) / (TWILIGHT - HORIZON)));
	}
}
