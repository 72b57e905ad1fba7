/*
 * Mutable holder for one weather report: condition text, temperature in both scales, and a night
 * flag.
 */
package valrarix._syvavo.weather;

public class WeatherInfo {
	public String conditions = null;
	public int tempCelsius = 0;
	public int tempFahrenheit = 0;
	public boolean night = false;
}
