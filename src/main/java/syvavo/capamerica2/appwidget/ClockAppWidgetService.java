package syvavo.capamerica2.appwidget;

import android.graphics.Typeface;

import com.google.a.a.a.al;

import valrarix._syvavo.weather.WeatherInfo;
import valrarix._engine30.appwidget.AppWidget;
import valrarix._engine30.appwidget.AppWidgetService;
import valrarix.weather.WeatherServer;

/**
 * Keeps the placed clock widgets, with the weather and the font they draw.
 */
public class ClockAppWidgetService extends AppWidgetService
{
	private Typeface typeface = null;
	
	@Override
	protected AppWidget createAppWidget(int appWidgetId)
	{
		return new ClockAppWidget(appWidgetId, al.a(getApplicationContext()).a("UA-00000000-0"));
	}
	
	/**
	 * The weather the weather server last reported, or null.
	 */
	public WeatherInfo getWeather()
	{
		return WeatherServer.getCurrent();
	}
	
	public Typeface getTypeface()
	{
		if(typeface == null)
		{
			typeface = Typeface.createFromAsset(getAssets(), "fonts/PassionOneRegular.otf");
		}
		return typeface;
	}
}
