// Stand-in for the maker's weather server (valrarix.weather.WeatherServer): holds the last weather reported to it.
package valrarix.weather;

import valrarix._syvavo.weather.WeatherInfo;

public class WeatherServer {
	private static WeatherInfo current = null;

	/** Reports the weather now, as the server's feed would. */
	public static synchronized void report(WeatherInfo weather) {
		current = weather;
	}

	/** The last weather reported, or null when none has been. */
	public static synchronized WeatherInfo getCurrent() {
		return current;
	}
}
