/*
 * Draws one home-screen clock widget instance and reacts to its taps. The service calls update to
 * take the latest weather, rebuild the tinted condition icons when the condition changes, work out
 * whether it is night and, for purchased users, fire the on-the-hour announcement. render then
 * builds RemoteViews for the digital, analog or promo layout from that state. Settings live in
 * fields that move between configuration intent extras and SharedPreferences keys suffixed with
 * the widget id. Audio goes through one CapPhraseGenerator, and isAudioPlaying is kept in step by
 * the playback listener callback, by polling in checkAudioTrigger, and by stopAudio and
 * setUseSound.
 */
package syvavo.capamerica2.appwidget;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.RemoteViews;

import syvavo.capamerica2.CapPhraseGenerator;
import syvavo.capamerica2.R;
import syvavo.capamerica2.market.MarketAccess;

import com.google.a.a.a.bh;

import valrarix._syvavo.PlaybackListener;
import valrarix._syvavo.weather.WeatherInfo;
import valrarix._engine30.AppContext;
import valrarix._engine30.Logger;
import valrarix._engine30.SystemUtils;
import valrarix._engine30.appwidget.AppWidget;
import valrarix._engine30.appwidget.AppWidgetConfigurationActivity;
import valrarix._engine30.appwidget.AppWidgetService;
import valrarix._engine30.appwidget.TextBitmapRenderer;
import valrarix.astronomy.SunCalculator;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class ClockAppWidget extends AppWidget implements PlaybackListener
{
	/**
	 * Tinted 128x128 day icon for the current weather condition, built by reloadWeatherBitmaps;
	 * null until weather arrives or after reloadWeatherBitmaps finds no weather.
	 */
	protected Bitmap dayConditionBitmap = null;
	
	/**
	 * Night variant of the same icon; drawWeather picks it whenever isNight is set.
	 */
	protected Bitmap nightConditionBitmap = null;
	
	protected boolean use24Hour = false;
	
	protected boolean useCelsius = false;
	
	protected boolean useSound = false;
	
	protected boolean announceHour = false;
	
	/**
	 * Once true it stays true: applyIntentSettings never resets it to false, and it is saved under
	 * its own preference key.
	 */
	protected boolean installAnnounce = false;
	
	/**
	 * Set only from the configuration intent extra; render and update ask MarketAccess directly
	 * instead.
	 */
	protected boolean purchased = false;
	
	protected String clockType = "digital";
	
	/**
	 * Last weather snapshot from the service; update compares it with the new one to decide
	 * whether the icons must be rebuilt.
	 */
	protected WeatherInfo weather = null;
	
	/**
	 * Recomputed on every update from location and time, and read by drawWeather.
	 */
	protected boolean isNight = false;

	protected final SunCalculator sunCalculator = new SunCalculator();
	
	/**
	 * Scratch calendar used only by updateNightState; render and the audio paths create their own
	 * instances.
	 */
	protected final Calendar calendar = Calendar.getInstance();
	
	protected boolean isAudioPlaying = false;
	
	/**
	 * Time of the last hourly announcement that actually started, used to allow at most one per 60
	 * seconds.
	 */
	protected long lastAudioTime = 0L;
	
	protected final CapPhraseGenerator audioPlayer = new CapPhraseGenerator(AppContext.getContext());
	
	protected final bh tracker;
	
	public ClockAppWidget(int appWidgetId, bh tracker)
	{
		super(appWidgetId);
		// Registering as listener lets onPlaybackStopped clear isAudioPlaying when playback ends.
		audioPlayer.setListener(this);
		this.tracker = tracker;
	}
	
	/**
	 * Matches the condition case-insensitively against exact phrases, so "partly cloudy" never
	 * falls into "cloudy". Only sunny, partly cloudy, cloudy and storm have night variants, and
	 * null or unknown text gives the none icon.
	 */
	protected int getWeatherIconResource(String condition, boolean night)
	{
		// Locale.ENGLISH keeps lowercasing independent of the device locale, for example the
		// Turkish dotless i.
		String lowercase = ((condition != null) ? condition.toLowerCase(Locale.ENGLISH) : "");
		if(lowercase.contentEquals("sunny"))
			return (night ? R.drawable.appwidget_weather_condition_fair_night : R.drawable.appwidget_weather_condition_fair);
		if(lowercase.contentEquals("rain"))
			return R.drawable.appwidget_weather_condition_rain;
		if(lowercase.contentEquals("overcast"))
			return R.drawable.appwidget_weather_condition_overcast;
		if(lowercase.contentEquals("partly cloudy"))
			return (night ? R.drawable.appwidget_weather_condition_partlycloudy_night : R.drawable.appwidget_weather_condition_partlycloudy);
		if(lowercase.contentEquals("cloudy"))
			return (night ? R.drawable.appwidget_weather_condition_mostlycloudy_night : R.drawable.appwidget_weather_condition_mostlycloudy);
		if(lowercase.contentEquals("snow"))
			return R.drawable.appwidget_weather_condition_snow;
		if(lowercase.contentEquals("icy"))
			return R.drawable.appwidget_weather_condition_icy;
		if(lowercase.contentEquals("storm"))
			return (night ? R.drawable.appwidget_weather_condition_storm_night : R.drawable.appwidget_weather_condition_storm);
		if(lowercase.contentEquals("thunderstorm"))
			return R.drawable.appwidget_weather_condition_thunderstorm;
		if(lowercase.contentEquals("mist"))
			return R.drawable.appwidget_weather_condition_fog;
		return R.drawable.appwidget_weather_condition_none;
	}

	/**
	 * Frees the previous icons before replacing them, then decodes the day and night drawables for
	 * the current condition and copies each onto a fresh 128x128 ARGB bitmap through a color
	 * filter; with no weather both icons stay null.
	 */
	protected void reloadWeatherBitmaps()
	{
		if(dayConditionBitmap != null)
		{
			dayConditionBitmap.recycle();
		}
		if(nightConditionBitmap != null)
		{
			nightConditionBitmap.recycle();
		}
		// Cleared first so that with no weather drawWeather finds no icon rather than a recycled
		// one.
		dayConditionBitmap = null;
		nightConditionBitmap = null;
		if(weather != null)
		{
			// The day and night icons of the condition, so drawWeather can follow isNight.
			InputStream is = AppContext.openRawResource(getWeatherIconResource(weather.conditions, false));
			InputStream nightIs = AppContext.openRawResource(getWeatherIconResource(weather.conditions, true));
			Bitmap bitmap = null, nightBitmap = null;
			boolean ok = false;
			try
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				bitmap = BitmapFactory.decodeStream(is, null, options);
				nightBitmap = BitmapFactory.decodeStream(nightIs, null, options);
				// ok only records that decoding did not throw; both results are then copied onto
				// the canvases.
				ok = true;
			}
			catch(Exception x)
			{
			}
			finally
			{
				try
				{
					is.close();
					nightIs.close();
				}
				catch(Exception x)
				{
					Logger.error(" - ERROR: failed at BitmapFactory.decodeStream!");
				}
			}
			if(ok)
			{
				Paint dayPaint = new Paint();
				Paint nightPaint = new Paint();
				dayConditionBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
				nightConditionBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
				Canvas dayCanvas = new Canvas(dayConditionBitmap);
				Canvas nightCanvas = new Canvas(nightConditionBitmap);
				// SRC_ATOP paints the filter color only where the icon has pixels, keeping its
				// shape and alpha, so every condition icon comes out in one color.
				dayPaint.setColorFilter(new PorterDuffColorFilter(-1841947, PorterDuff.Mode.SRC_ATOP));
				nightPaint.setColorFilter(new PorterDuffColorFilter(-1841947, PorterDuff.Mode.SRC_ATOP));
				dayCanvas.drawBitmap(bitmap, 0.0f, 0.0f, dayPaint);
				nightCanvas.drawBitmap(nightBitmap, 0.0f, 0.0f, nightPaint);
				// The decoded sources are no longer needed once they have been copied onto the
				// canvases.
				bitmap.recycle();
				nightBitmap.recycle();
			}
		}
	}
	
	/**
	 * Returns the weekday in upper-case English whatever the device locale; a value outside the
	 * seven days yields an empty string.
	 */
	protected String getWeekdayName(Calendar c)
	{
		switch(c.get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY:
				return "SUNDAY";
			case Calendar.MONDAY:
				return "MONDAY";
			case Calendar.TUESDAY:
				return "TUESDAY";
			case Calendar.WEDNESDAY:
				return "WEDNESDAY";
			case Calendar.THURSDAY:
				return "THURSDAY";
			case Calendar.FRIDAY:
				return "FRIDAY";
			case Calendar.SATURDAY:
				return "SATURDAY";
			default:
				return "";
		}
	}
	
	@Override
	public void onPlaybackStopped()
	{
		isAudioPlaying = false;
	}
	
	/**
	 * Stops playback and clears the flag at once instead of waiting for the listener callback.
	 */
	public void stopAudio()
	{
		audioPlayer.stop();
		isAudioPlaying = false;
	}
	
	/**
	 * Sets isNight for the given time. With a known location it runs SunCalculator on the minute
	 * of the day; otherwise it falls back to fixed clock hours.
	 */
	protected void updateNightState(long time)
	{
		double[] location = SystemUtils.getLastKnownLocation(AppContext.getContext());
		calendar.setTimeInMillis(time);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// A coordinate of exactly 0.0 in either position is treated as no location.
		if(location[0] == 0.0 || location[1] == 0.0)
		{
			// no location known: treat 7:00 to 17:59 as day
			if(hour > 6 && hour < 18)
			{
				isNight = false;
			}
			else
			{
				isNight = true;
			}
		}
		else
		{
			sunCalculator.setLocation((float) location[0], (float) location[1]);
			// Minute of the day, e.g. 18:30 gives 18 * 60 + 30 = 1110.
			int minute = hour * 60 + calendar.get(Calendar.MINUTE);
			sunCalculator.calculate(minute, true);
			// Night when the calculator reports daylight state 0, or twilight state 0 with its
			// progress past the halfway mark.
			if(sunCalculator.getDaylightState() == 0 || (sunCalculator.getTwilightState() == 0 && sunCalculator.getTwilightProgress() > 0.5))
			{
				isNight = true;
			}
			else
			{
				isNight = false;
			}
		}
	}

	/**
	 * Keeps the cached weather, icons, night state and hourly audio current for the render pass.
	 */
	@Override
	public void update(AppWidgetService appwidgetservice, long currenttime)
	{
		WeatherInfo weather = ((ClockAppWidgetService) appwidgetservice).getWeather();
		boolean isinitial = this.weather == null && weather != null;
		// Rebuild the icons when weather first arrives, or when its conditions text or night flag
		// differs. A change to null weather keeps the old icons, which drawWeather then ignores
		// because weather is null.
		boolean needsupload = isinitial || this.weather != null && weather != null && (!TextUtils.equals(this.weather.conditions, weather.conditions) || this.weather.night != weather.night);
		// Assigned before reloadWeatherBitmaps because that method reads the field.
		this.weather = weather;
		if(needsupload)
		{
			reloadWeatherBitmaps();
		}
		updateNightState(currenttime);
		// Hourly announcements run only for purchased users.
		if(MarketAccess.isPurchased())
		{
			checkAudioTrigger(currenttime);
		}
	}

	/**
	 * Builds an English three-letter month, an unpadded day and the year, separated by spaces; for
	 * example, day 5 of March gives MAR 5 followed by the year.
	 */
	protected String getMonthDateString(Calendar c)
	{
		String month;
		switch(c.get(Calendar.MONTH))
		{
			case Calendar.JANUARY:
				month = "JAN"; break;
			case Calendar.FEBRUARY:
				month = "FEB"; break;
			case Calendar.MARCH:
				month = "MAR"; break;
			case Calendar.APRIL:
				month = "APR"; break;
			case Calendar.MAY:
				month = "MAY"; break;
			case Calendar.JUNE:
				month = "JUN"; break;
			case Calendar.JULY:
				month = "JUL"; break;
			case Calendar.AUGUST:
				month = "AUG"; break;
			case Calendar.SEPTEMBER:
				month = "SEP"; break;
			case Calendar.OCTOBER:
				month = "OCT"; break;
			case Calendar.NOVEMBER:
				month = "NOV"; break;
			case Calendar.DECEMBER:
				month = "DEC"; break;
			default:
				month = "";
		}
		int date = c.get(Calendar.DATE);
		int year = c.get(Calendar.YEAR);
		return String.format(Locale.ENGLISH, "%s %d %d", month, date, year);
	}

	/**
	 * Builds fresh RemoteViews on each call and hands them to the service for this widget id; id 0
	 * draws nothing.
	 */
	@Override
	public void render(AppWidgetService appwidgetservice, long currenttime)
	{
		if(appWidgetId != 0)
		{
			Typeface typeface = ((ClockAppWidgetService) appwidgetservice).getTypeface();
			// Local calendar, separate from the field that updateNightState uses.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currenttime);
			String packagename = AppContext.getContext().getPackageName();
			Resources resources = AppContext.getResources();
			RemoteViews views = null;
			// Unpurchased widgets always show the promo layout, whatever clockType is set.
			if(MarketAccess.isPurchased())
			{
				if(TextUtils.equals(clockType, "digital"))
				{
					views = new RemoteViews(packagename, R.layout.appwidget_clock_layout);
					drawTime(views, typeface, calendar, resources);
					drawDate(views, typeface, calendar);
					drawWeather(views, typeface);
					views.setOnClickPendingIntent(R.id.appwidget_clock_background, getConfigPendingIntent());
					views.setOnClickPendingIntent(R.id.appwidget_clock, getClockPendingIntent());
				}
				else if(TextUtils.equals(clockType, "analog"))
				{
					// The analog layout gets only a tap target that opens configuration; no text
					// is drawn into it here.
					views = new RemoteViews(packagename, R.layout.appwidget_analog_clock_layout);
					views.setOnClickPendingIntent(R.id.appwidget_analogclock, getConfigPendingIntent());
				}
			}
			else
			{
				views = new RemoteViews(packagename, R.layout.appwidget_clock_promo_layout);
				drawPromo(views, typeface, resources);
			}
			appwidgetservice.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * Renders hours, minutes and AM/PM as three 136x90 text bitmaps in the given typeface.
	 */
	protected void drawTime(RemoteViews views, Typeface typeface, Calendar calendar, Resources resources)
	{
		// Calendar.HOUR is 0 to 11, so 24-hour mode adds 12 in the afternoon (3 PM: 3 + 12 = 15),
		// and 12-hour mode shows 0 as 12.
		int hour = calendar.get(Calendar.HOUR);
		if(use24Hour)
		{
			if(calendar.get(Calendar.AM_PM) == Calendar.PM)
			{
				hour += 12;
				if(hour >= 24)
				{
					hour -= 12;
				}
			}
		}
		else
		{
			if(hour == 0)
			{
				hour = 12;
			}
		}
		String sHour = Integer.toString(hour);
		// hours
		TextBitmapRenderer textRenderer = new TextBitmapRenderer(this, 136, 90, false);
		textRenderer.setTypeface(typeface);
		textRenderer.setTextSize(130.0f);
		textRenderer.setColor(-15187864);
		// Hours are right-aligned at x = 136 and minutes left-aligned at x = 0, so the digits sit
		// against the inner edges of their bitmaps.
		textRenderer.setTextAlign(Paint.Align.RIGHT);
		textRenderer.drawText(sHour, 136.0f, 85.5f);
		textRenderer.applyTo(views, R.id.appwidget_clock_hours);
		// minutes
		textRenderer = new TextBitmapRenderer(this, 136, 90, false);
		textRenderer.setTypeface(typeface);
		textRenderer.setTextSize(130.0f);
		textRenderer.setColor(-15187864);
		textRenderer.setTextAlign(Paint.Align.LEFT);
		// Minutes are zero-padded to two digits, e.g. 5 becomes 05.
		textRenderer.drawText(String.format("%02d", calendar.get(Calendar.MINUTE)), 0.0f, 85.5f);
		textRenderer.applyTo(views, R.id.appwidget_clock_minutes);
		// ampm
		textRenderer = new TextBitmapRenderer(this, 136, 90, false);
		textRenderer.setTypeface(typeface);
		textRenderer.setTextSize(75.0f);
		textRenderer.setColor(-15187864);
		textRenderer.setTextAlign(Paint.Align.CENTER);
		// In 24-hour mode an empty string is drawn, leaving a blank AM/PM bitmap rather than
		// hiding the view.
		textRenderer.drawText(use24Hour ? "" : resources.getString((calendar.get(Calendar.AM_PM) == Calendar.PM ? R.string.appwidget_clock_pm : R.string.appwidget_clock_am)), 68.0f, 58.499996f);
		textRenderer.applyTo(views, R.id.appwidget_clock_ampm);
	}
	
	/**
	 * Draws the weekday and the month, day and year line on two 250x85 bitmaps, tilted in opposite
	 * directions by 9.5 degrees around the bitmap center (125, 42.5).
	 */
	protected void drawDate(RemoteViews views, Typeface typeface, Calendar calendar)
	{
		TextBitmapRenderer textRenderer = new TextBitmapRenderer(this, 250, 85, false);
		textRenderer.setTypeface(typeface);
		textRenderer.setTextSize(53.0f);
		textRenderer.setTextAlign(Paint.Align.CENTER);
		textRenderer.setColor(-15187864);
		textRenderer.rotate(9.5f, 125.0f, 42.5f);
		textRenderer.drawText(getWeekdayName(calendar), 125.0f, 60.0f);
		textRenderer.applyTo(views, R.id.appwidget_clock_date_weekday);
		textRenderer = new TextBitmapRenderer(this, 250, 85, false);
		textRenderer.setTypeface(typeface);
		textRenderer.setTextSize(53.0f);
		textRenderer.setTextAlign(Paint.Align.CENTER);
		textRenderer.setColor(-15187864);
		textRenderer.rotate(-9.5f, 125.0f, 42.5f);
		textRenderer.drawText(getMonthDateString(calendar), 125.0f, 60.0f);
		textRenderer.applyTo(views, R.id.appwidget_clock_date);
	}

	/**
	 * Does nothing without weather. Otherwise it sets the day or night icon when one exists and,
	 * unless the conditions are empty or "none", a temperature bitmap; both are tappable and send
	 * the weather action.
	 */
	protected void drawWeather(RemoteViews views, Typeface typeface)
	{
		if(weather != null)
		{
			Bitmap bitmap = (isNight ? nightConditionBitmap : dayConditionBitmap);
			if(bitmap != null)
			{
				views.setImageViewBitmap(R.id.appwidget_clock_weather_condition, bitmap);
				views.setOnClickPendingIntent(R.id.appwidget_clock_weather_condition, getWeatherPendingIntent());
			}
			if(!TextUtils.isEmpty(weather.conditions) && !TextUtils.equals(weather.conditions, "none"))
			{
				TextBitmapRenderer textRenderer = new TextBitmapRenderer(this, 128, 128, false);
				String temperature = "";
				int textSize = 100;
				try
				{
					int weatherTemperature = (useCelsius ? weather.tempCelsius : weather.tempFahrenheit);
					// Clamps the value so it fits the 128-pixel bitmap: 250 shows 199°, -120 shows
					// -99°, 72 shows 72°.
					temperature = (weatherTemperature > 199 ? "199°" : (weatherTemperature < -99 ? "-99°" : String.format(Locale.ENGLISH, "%d°", weatherTemperature)));
					// Three-character values (below -9 or above 99) drop to size 80.
					textSize = (weatherTemperature < -9 || weatherTemperature > 99 ? 80 : 100);
				}
				catch(Exception x)
				{
				}
				textRenderer.setColor(-1841947);
				textRenderer.setTextAlign(Paint.Align.CENTER);
				textRenderer.setTextSize((float) textSize);
				textRenderer.setTypeface(typeface);
				// The baseline y uses integer division: size 100 gives (100 + 128) / 2 = 114, size
				// 80 gives 104.
				textRenderer.drawText(temperature, 64.0f, (float) ((textSize + 128) / 2));
				textRenderer.applyTo(views, R.id.appwidget_clock_weather_temperature);
				views.setOnClickPendingIntent(R.id.appwidget_clock_weather_temperature, getWeatherPendingIntent());
			}
		}
	}
	
	/**
	 * Mirrors drawDate's tilted pair with two promo strings, and makes the whole promo background
	 * send the unlock action.
	 */
	protected void drawPromo(RemoteViews views, Typeface typeface, Resources resources)
	{
		TextBitmapRenderer textRenderer = new TextBitmapRenderer(this, 250, 85, false);
		textRenderer.setTypeface(typeface);
		textRenderer.setTextSize(53.0f);
		textRenderer.setTextAlign(Paint.Align.CENTER);
		textRenderer.setColor(-15187864);
		textRenderer.rotate(9.5f, 125.0f, 42.5f);
		textRenderer.drawText(resources.getString(R.string.appwidget_clock_promo_1), 125.0f, 60.0f);
		textRenderer.applyTo(views, R.id.appwidget_clock_promo_1);
		textRenderer = new TextBitmapRenderer(this, 250, 85, false);
		textRenderer.setTypeface(typeface);
		textRenderer.setTextSize(53.0f);
		textRenderer.setTextAlign(Paint.Align.CENTER);
		textRenderer.setColor(-15187864);
		textRenderer.rotate(-9.5f, 125.0f, 42.5f);
		textRenderer.drawText(resources.getString(R.string.appwidget_clock_promo_2), 125.0f, 60.0f);
		textRenderer.applyTo(views, R.id.appwidget_clock_promo_2);
		views.setOnClickPendingIntent(R.id.appwidget_clock_promo_background, getActionPendingIntent("syvavo.capamerica2.appwidget.ACTION_APPWIDGET_CLOCK_UNLOCK"));
	}

	/**
	 * Each tap target is a PendingIntent that the base class builds from an action string, which
	 * handleAction or handleDirectAction later matches.
	 */
	protected PendingIntent getConfigPendingIntent()
	{
		return getActionPendingIntent("syvavo.capamerica2.appwidget.ACTION_APPWIDGET_CLOCK_CONFIG_CLICK");
	}
	
	protected PendingIntent getClockPendingIntent()
	{
		return getActionPendingIntent("syvavo.capamerica2.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_CLICK");
	}
	
	protected PendingIntent getWeatherPendingIntent()
	{
		return getActionPendingIntent("syvavo.capamerica2.appwidget.ACTION_APPWIDGET_CLOCK_WEATHER_CLICK");
	}
	
	/**
	 * Starts the hourly spoken time at minute 0 when sound and hour announcements are both on, at
	 * most once every 60 seconds. It also clears isAudioPlaying once the player is no longer
	 * playing.
	 */
	protected void checkAudioTrigger(long currenttime)
	{
		// The 60-second gap keeps repeated updates within the same minute 0 from announcing the
		// hour again.
		if(currenttime - lastAudioTime > 60000L && !isAudioPlaying)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currenttime);
			if(calendar.get(Calendar.MINUTE) == 0 && useSound && announceHour && audioPlayer.speakCurrent(calendar, use24Hour, true, true))
			{
				// lastAudioTime advances only when speakCurrent reports that playback started.
				lastAudioTime = currenttime;
				isAudioPlaying = true;
			}
		}
		// Polling backup to onPlaybackStopped, so a missed callback does not leave the flag set
		// and block later announcements or taps.
		if(isAudioPlaying && !audioPlayer.isPlaying())
		{
			isAudioPlaying = false;
		}
	}

	/**
	 * Uses the same extra keys that applyIntentSettings reads back, so the configuration screen
	 * opens with the current settings; purchase state is read from MarketAccess at this moment.
	 */
	@Override
	protected void putConfigurationExtras(Intent intent)
	{
		intent.putExtra("appwidgetclocktype", getClockType());
		intent.putExtra("appwidgetclock24hour", getUse24Hour());
		intent.putExtra("appwidgetclockusecelsius", getUseCelsius());
		intent.putExtra("appwidgetclockusesound", getUseSound());
		intent.putExtra("appwidgetclockannouncehour", getAnnounceHour());
		intent.putExtra("appwidgetclockpurchased", MarketAccess.isPurchased());
	}

	/**
	 * A clock tap opens the alarm clock screen when SystemUtils finds an intent for it; otherwise
	 * nothing happens.
	 */
	@Override
	protected void handleDirectAction(String action)
	{
		if(TextUtils.equals(action, "syvavo.capamerica2.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_CLICK"))
		{
			Intent intent = SystemUtils.getAlarmClockIntent(AppContext.getContext());
			if(intent != null)
			{
				// Needed when starting an activity from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getContext().startActivity(intent);
			}
		}
	}
	
	/**
	 * Config and unlock taps open the configuration activity, the unlock one with the extra
	 * written by ClockUnlockIntentSetter. Clock and weather taps speak the time or the weather
	 * only when sound is on and nothing is playing, and log a tracker event.
	 */
	@Override
	protected void handleAction(String action)
	{
		if(TextUtils.equals(action, "syvavo.capamerica2.appwidget.ACTION_APPWIDGET_CLOCK_CONFIG_CLICK"))
		{
			openConfiguration();
		}
		else if(TextUtils.equals(action, "syvavo.capamerica2.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_CLICK"))
		{
			if(useSound && !isAudioPlaying)
			{
				Calendar calendar = Calendar.getInstance();
				// The flag takes speakCurrent's result, so a failed start does not block later taps.
				isAudioPlaying = audioPlayer.speakCurrent(calendar, use24Hour, true, false);
				tracker.trackEvent("SETTINGS_INTERACTION", "Audio Effect Settings", "Click Audio: time", 0L);
			}
		}
		else if(TextUtils.equals(action, "syvavo.capamerica2.appwidget.ACTION_APPWIDGET_CLOCK_WEATHER_CLICK"))
		{
			if(useSound && !isAudioPlaying)
			{
				isAudioPlaying = audioPlayer.speakWeather(weather, useCelsius);
				tracker.trackEvent("SETTINGS_INTERACTION", "Audio Effect Settings", "Click Audio: weather", 0L);
			}
		}
		else if(TextUtils.equals(action, "syvavo.capamerica2.appwidget.ACTION_APPWIDGET_CLOCK_UNLOCK"))
		{
			openConfigurationWithExtras(new ClockUnlockIntentSetter(this));
		}
	}

	@Override
	protected Class<? extends AppWidgetService> getServiceClass()
	{
		return ClockAppWidgetService.class;
	}

	@Override
	protected Class<? extends AppWidgetConfigurationActivity> getConfigurationActivityClass()
	{
		return ClockAppWidgetConfigurationActivity.class;
	}
	
	/**
	 * Removes every per-widget key that savePreferences writes. All keys end with appWidgetId, so
	 * several widget instances keep separate settings; id 0 is skipped.
	 */
	public void clearPreferences(SharedPreferences prefs)
	{
		if(appWidgetId != 0)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("pref_appwidget_clock_type_" + appWidgetId);
			editor.remove("pref_appwidget_clock_24hour_" + appWidgetId);
			editor.remove("pref_appwidget_clock_usecelsius_" + appWidgetId);
			editor.remove("pref_appwidget_clock_usesound_" + appWidgetId);
			editor.remove("pref_appwidget_clock_announcehour_" + appWidgetId);
			editor.remove("pref_appwidget_clock_annouceinstall_" + appWidgetId);
			editor.commit();
		}
	}

	public void savePreferences(SharedPreferences prefs)
	{
		if(appWidgetId != 0)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("pref_appwidget_clock_type_" + appWidgetId, getClockType());
			editor.putBoolean("pref_appwidget_clock_24hour_" + appWidgetId, getUse24Hour());
			editor.putBoolean("pref_appwidget_clock_usecelsius_" + appWidgetId, getUseCelsius());
			editor.putBoolean("pref_appwidget_clock_usesound_" + appWidgetId, getUseSound());
			editor.putBoolean("pref_appwidget_clock_announcehour_" + appWidgetId, getAnnounceHour());
			editor.putBoolean("pref_appwidget_clock_annouceinstall_" + appWidgetId, installAnnounce);
			editor.commit();
		}
	}

	/**
	 * Missing keys fall back to a digital, 12-hour, Fahrenheit, silent widget with no hour
	 * announcement.
	 */
	public void loadPreferences(SharedPreferences prefs)
	{
		if(appWidgetId != 0)
		{
			setClockType(prefs.getString("pref_appwidget_clock_type_" + appWidgetId, "digital"));
			setUse24Hour(prefs.getBoolean("pref_appwidget_clock_24hour_" + appWidgetId, false));
			setUseCelsius(prefs.getBoolean("pref_appwidget_clock_usecelsius_" + appWidgetId, false));
			setUseSound(prefs.getBoolean("pref_appwidget_clock_usesound_" + appWidgetId, false));
			setAnnounceHour(prefs.getBoolean("pref_appwidget_clock_announcehour_" + appWidgetId, false));
			installAnnounce = prefs.getBoolean("pref_appwidget_clock_annouceinstall_" + appWidgetId, false);
		}
	}

	/**
	 * Copies the configuration result into the fields. A missing clock type becomes digital
	 * through setClockType, and missing booleans become false.
	 */
	public void applyIntentSettings(Intent intent)
	{
		setClockType(intent.getStringExtra("appwidgetclocktype"));
		setUse24Hour(intent.getBooleanExtra("appwidgetclock24hour", false));
		setUseCelsius(intent.getBooleanExtra("appwidgetclockusecelsius", false));
		setUseSound(intent.getBooleanExtra("appwidgetclockusesound", false));
		setAnnounceHour(intent.getBooleanExtra("appwidgetclockannouncehour", false));
		// Once installAnnounce is true it stays true; otherwise it takes the new-widget extra.
		installAnnounce = (installAnnounce ? installAnnounce : intent.getBooleanExtra("appwidgetclocknewwidget", false));
		purchased = intent.getBooleanExtra("appwidgetclockpurchased", false);
		// Asks for an update right away when the widget is new and purchased.
		if(installAnnounce && purchased)
		{
			requestUpdate();
		}
	}

	/**
	 * Null or empty input resets the type to digital, so clockType is never null. Other strings
	 * are stored as they are, though render recognizes only digital and analog.
	 */
	public void setClockType(String type)
	{
		if(!TextUtils.isEmpty(type))
		{
			this.clockType = type;
		}
		else
		{
			this.clockType = "digital";
		}
	}

	public void setUse24Hour(boolean flag)
	{
		this.use24Hour = flag;
	}

	public void setUseCelsius(boolean flag)
	{
		this.useCelsius = flag;
	}

	/**
	 * Turning sound off stops any playback at once; turning it on starts nothing.
	 */
	public void setUseSound(boolean flag)
	{
		this.useSound = flag;
		if(!this.useSound)
		{
			audioPlayer.stop();
			this.isAudioPlaying = false;
		}
	}

	public void setAnnounceHour(boolean flag)
	{
		this.announceHour = flag;
	}

	public String getClockType()
	{
		return this.clockType;
	}

	public boolean getUse24Hour()
	{
		return this.use24Hour;
	}

	public boolean getUseCelsius()
	{
		return this.useCelsius;
	}

	public boolean getUseSound()
	{
		return this.useSound;
	}

	public boolean getAnnounceHour()
	{
		return this.announceHour;
	}
}
