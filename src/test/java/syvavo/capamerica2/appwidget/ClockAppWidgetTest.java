/*
 * Robolectric tests with native graphics for the clock home-screen widget: its provider, service,
 * configuration activity and the ClockAppWidget model. Text is checked through each ImageView's
 * content description, and the drawing is confirmed by finding opaque pixels in its bitmap.
 * Service intents are delivered by hand to one ClockAppWidgetService. The wall clock is set by
 * choosing a time zone in which now reads the wanted time. tearDown resets purchase state, the
 * default zone and the reported weather, because all three are static and would leak into other
 * tests.
 */
package syvavo.capamerica2.appwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.android.vending.billing.Billing;
import com.google.a.a.a.bh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import syvavo.capamerica2.R;
import syvavo.capamerica2.market.PromoActivity;
import valrarix._engine30.AppContext;
import valrarix._syvavo.weather.WeatherInfo;
import valrarix.weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockAppWidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	/**
	 * The default zone is captured at construction, so tearDown can restore it after clockAt
	 * replaces it.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * The service is created on the first runServices call and reused, so state it keeps lasts
	 * across deliveries within one test.
	 */
	private ClockAppWidgetService service;

	@Before
	public void setUp() {
		// AppContext is given the application before any widget code runs.
		AppContext.setContext(app);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void tearDown() {
		Billing.setPurchased(false);
		TimeZone.setDefault(zone);
		WeatherServer.report(null);
	}

	/** Makes the wall clock read hour:minute:10 now, in a zone of its own. */
	private static void clockAt(int hour, int minute) {
		// One day in milliseconds, and the current instant.
		long day = 86400000L, now = System.currentTimeMillis();
		// offset is the zone shift that makes now read hour:minute:10, kept in the range 0 to one
		// day by adding a day before the modulo. For example, if now is 10:00:00 UTC and 15:07 is
		// wanted, offset is 5 h 7 min 10 s.
		long offset = ((hour * 60 + minute) * 60000L + 10000L - now % day + day) % day;
		// Shifts over twelve hours become negative, keeping the zone within plus or minus 12 h.
		// For example, 20 h ahead becomes 4 h behind, and the shift is then truncated to whole
		// seconds.
		int seconds = (int) ((offset > day / 2 ? offset - day : offset) / 1000);
		// SimpleTimeZone takes the offset in milliseconds, and the ZoneOffset id, such as
		// +05:07:10, names the zone.
		TimeZone.setDefault(new SimpleTimeZone(seconds * 1000, ZoneOffset.ofTotalSeconds(seconds).getId()));
	}

	/** Delivers the intents sent to services, as Android would, to one service. */
	private void runServices() {
		if (service == null) service = Robolectric.buildService(ClockAppWidgetService.class).create().get();
		// Each pending startService intent goes to onStartCommand with start id 1, including
		// intents started during earlier deliveries. The looper is then idled so posted work runs.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) service.onStartCommand(i, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text drawn into the bitmap of an ImageView, checked to have pixels. */
	private static String text(View root, int id) {
		ImageView view = root.findViewById(id);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		String text = String.valueOf(view.getContentDescription());
		// An empty description must come with a fully transparent bitmap, and a non-empty one with
		// drawn pixels. The text is the failure message.
		assertEquals(text, !text.isEmpty(), opaqueWidth(bitmap) > 0);
		return text;
	}

	/**
	 * Returns one past the rightmost column holding any pixel with non-zero alpha, the top byte of
	 * the ARGB value, or 0 if the bitmap is fully transparent.
	 */
	private static int opaqueWidth(Bitmap bitmap) {
		int width = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) >>> 24 != 0) width = x + 1;
		return width;
	}

	private Intent click(View root, int id) {
		root.findViewById(id).performClick();
		runServices();
		// After the click's service work has run, returns the next activity the app started, or
		// null if none was started.
		return shadowOf(app).getNextStartedActivity();
	}

	private void configure(Intent intent, String type, String... checks) {
		ActivityController<ClockAppWidgetConfigurationActivity> screen = Robolectric.buildActivity(ClockAppWidgetConfigurationActivity.class, intent).setup();
		ClockAppWidgetConfigurationActivity activity = screen.get();
		ListPreference clockType = (ListPreference) activity.findPreference("pref_appwidget_clock_type");
		// The type is stored only when the change listener accepts it.
		if (clockType.getOnPreferenceChangeListener().onPreferenceChange(clockType, type)) clockType.setValue(type);
		// Calls the protected onClick of each named preference, toggling it as a tap would.
		for (String key : checks) ReflectionHelpers.callInstanceMethod(activity.findPreference(key), "onClick");
		// Pausing closes the screen, and any service intents it sent are then delivered.
		screen.pause();
		runServices();
	}

	@Test
	public void placedWidgetShowsPromoThenDigitalClock() {
		WeatherInfo snow = new WeatherInfo();
		snow.conditions = "snow";
		snow.tempCelsius = -3;
		snow.tempFahrenheit = 27;
		WeatherServer.report(snow);
		clockAt(15, 7);
		// The widget is placed with the promo layout. Unpurchased, it shows a two-line unlock
		// prompt.
		int id = widgets.createWidget(ClockAppWidgetProvider.class, R.layout.appwidget_clock_promo_layout);
		runServices();
		View promo = widgets.getViewFor(id);
		assertEquals("TAP TO", text(promo, R.id.appwidget_clock_promo_1));
		assertEquals("UNLOCK", text(promo, R.id.appwidget_clock_promo_2));
		// Tapping the promo opens configuration with the unlock-request extra, and setting up that
		// screen in turn starts PromoActivity.
		Intent unlock = click(promo, R.id.appwidget_clock_promo_background);
		assertEquals(ClockAppWidgetConfigurationActivity.class.getName(), unlock.getComponent().getClassName());
		assertTrue(unlock.getBooleanExtra("appwidgetclockrequestunlock", false));
		Robolectric.buildActivity(ClockAppWidgetConfigurationActivity.class, unlock).setup();
		assertEquals(PromoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		runServices();

		// After purchase, a time-tick broadcast redraws the widget as a digital clock. 15:07 in
		// the default 12-hour form reads 3, 07 and PM.
		Billing.setPurchased(true);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		runServices();
		View clock = widgets.getViewFor(id);
		assertEquals("3", text(clock, R.id.appwidget_clock_hours));
		assertEquals("07", text(clock, R.id.appwidget_clock_minutes));
		assertEquals("PM", text(clock, R.id.appwidget_clock_ampm));
		Calendar now = Calendar.getInstance();
		// Weekday and date are drawn in upper case, in English, from the current calendar.
		assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(now.getTime()).toUpperCase(Locale.ENGLISH), text(clock, R.id.appwidget_clock_date_weekday));
		assertEquals(new SimpleDateFormat("MMM d yyyy", Locale.ENGLISH).format(now.getTime()).toUpperCase(Locale.ENGLISH), text(clock, R.id.appwidget_clock_date));
		// Fahrenheit is the default, so 27° is shown rather than -3.
		assertEquals("27°", text(clock, R.id.appwidget_clock_weather_temperature));
		Bitmap icon = ((BitmapDrawable) ((ImageView) clock.findViewById(R.id.appwidget_clock_weather_condition)).getDrawable()).getBitmap();
		// The snow icon is recognised by its drawn width matching the decoded snow drawable's
		// width.
		assertEquals(BitmapFactory.decodeStream(app.getResources().openRawResource(R.drawable.appwidget_weather_condition_snow)).getWidth(), opaqueWidth(icon));
	}

	@Test
	public void configurationSetsTheWidgetAndWeatherTapSpeaks() {
		WeatherInfo snow = new WeatherInfo();
		snow.conditions = "snow";
		snow.tempCelsius = -3;
		WeatherServer.report(snow);
		clockAt(15, 7);
		Billing.setPurchased(true);
		int id = widgets.createWidget(ClockAppWidgetProvider.class, R.layout.appwidget_clock_layout);
		runServices();
		Intent config = click(widgets.getViewFor(id), R.id.appwidget_clock_background);
		// Digital type, 24-hour, Celsius and sound are switched on by simulated taps.
		configure(config, "digital", "pref_appwidget_clock_24hour", "pref_appwidget_clock_usecelsius", "pref_appwidget_clock_usesound");
		View clock = widgets.getViewFor(id);
		// 15:07 in 24-hour form shows 15, and the AM/PM field is empty, which gives a blank
		// bitmap.
		assertEquals("15", text(clock, R.id.appwidget_clock_hours));
		assertEquals("", text(clock, R.id.appwidget_clock_ampm));
		assertEquals("-3°", text(clock, R.id.appwidget_clock_weather_temperature));

		// Tapping the weather icon opens no activity but starts a cap_weather_ clip.
		assertNull(click(clock, R.id.appwidget_clock_weather_condition));
		assertTrue(app.getResources().getResourceEntryName(players.get(0).getSourceResId()).startsWith("cap_weather_"));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// Ten seconds of looper time runs the 100 ms clips to completion.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		int spoken = players.size();
		click(clock, R.id.appwidget_clock);
		// A tap on the clock itself creates further players.
		assertTrue(players.size() > spoken);

		config = click(widgets.getViewFor(id), R.id.appwidget_clock_background);
		// Reopening configuration carries the saved 24-hour choice in its intent.
		assertTrue(config.getBooleanExtra("appwidgetclock24hour", false));
		configure(config, "analog", "pref_appwidget_clock_usecelsius");
		// Choosing analog shows the toast saying digital options are disabled and swaps in the
		// analog clock view.
		assertEquals(app.getString(R.string.pref_appwidget_clock_digital_disable_message), ShadowToast.getTextOfLatestToast());
		assertNotNull(widgets.getViewFor(id).findViewById(R.id.appwidget_analogclock));
		SharedPreferences prefs = app.getSharedPreferences("AppWidgetPrefs", 0);
		assertEquals("analog", prefs.getString("pref_appwidget_clock_type_" + id, null));
		// Settings are stored in AppWidgetPrefs under keys that end in the widget id.
		assertTrue(prefs.getBoolean("pref_appwidget_clock_usecelsius_" + id, false));
	}

	private final bh tracker = new bh("UA-00000000-0");

	/**
	 * Milliseconds for 1 January 2026 at hour:minute in the current default zone.
	 */
	private static long at(int hour, int minute) {
		return new GregorianCalendar(2026, 0, 1, hour, minute).getTimeInMillis();
	}

	@Test
	public void hourTemperatureAndIconRules() {
		ClockAppWidget widget = new ClockAppWidget(7, tracker);
		// Each row is the hour of day, then its expected 12-hour and 24-hour readings. Midnight
		// gives 12 or 0, noon gives 12 both ways, and 23 gives 11 or 23.
		int[][] hours = { { 0, 12, 0 }, { 12, 12, 12 }, { 23, 11, 23 } };
		for (int[] hour : hours) {
			for (int form = 0; form < 2; form++) {
				widget.setUse24Hour(form == 1);
				RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.appwidget_clock_layout);
				widget.drawTime(views, null, new GregorianCalendar(2026, 0, 1, hour[0], 5), app.getResources());
				// Each hour is drawn in both forms, and the RemoteViews is inflated so the hours
				// bitmap can be read.
				assertEquals(String.valueOf(hour[1 + form]), text(views.apply(app, new FrameLayout(app)), R.id.appwidget_clock_hours));
			}
		}
		widget.setUseCelsius(true);
		widget.weather = new WeatherInfo();
		widget.weather.conditions = "rain";
		// Celsius readings are kept within -99 to 199: 250 shows 199°, -150 shows -99°, and -9
		// passes through.
		int[] temperatures = { 250, -150, -9 };
		String[] shown = { "199°", "-99°", "-9°" };
		for (int i = 0; i < 3; i++) {
			widget.weather.tempCelsius = temperatures[i];
			RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.appwidget_clock_layout);
			widget.drawWeather(views, null);
			assertEquals(shown[i], text(views.apply(app, new FrameLayout(app)), R.id.appwidget_clock_weather_temperature));
		}
		// Icon lookup ignores case. Partly cloudy at night has a night icon, cloudy maps to mostly
		// cloudy, snow has no night variant, and null conditions give the none icon.
		assertEquals(R.drawable.appwidget_weather_condition_partlycloudy_night, widget.getWeatherIconResource("Partly Cloudy", true));
		assertEquals(R.drawable.appwidget_weather_condition_mostlycloudy, widget.getWeatherIconResource("cloudy", false));
		assertEquals(R.drawable.appwidget_weather_condition_snow, widget.getWeatherIconResource("SNOW", true));
		assertEquals(R.drawable.appwidget_weather_condition_none, widget.getWeatherIconResource(null, false));
		// a sunny report flagged day still shows the night icon once the clock turns to night
		widget.weather.conditions = "sunny";
		// Bitmaps are reloaded while isNight is still false. Setting it afterwards shows that
		// drawWeather picks the night icon at draw time.
		widget.reloadWeatherBitmaps();
		widget.isNight = true;
		RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.appwidget_clock_layout);
		widget.drawWeather(views, null);
		Bitmap icon = ((BitmapDrawable) ((ImageView) views.apply(app, new FrameLayout(app)).findViewById(R.id.appwidget_clock_weather_condition)).getDrawable()).getBitmap();
		// Sunny at night is recognised by its width matching the fair-night drawable.
		assertEquals(BitmapFactory.decodeStream(app.getResources().openRawResource(R.drawable.appwidget_weather_condition_fair_night)).getWidth(), opaqueWidth(icon));
	}

	@Test
	public void nightFollowsTheClockOrTheSunAtTheLocation() {
		// In UTC, the times from at() equal UTC clock times.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		ClockAppWidget widget = new ClockAppWidget(7, tracker);
		// Without a location, night is before 7:00 and from 18:00 on: 6:59 is night, 7:00 day and
		// 18:00 night.
		boolean[] expected = { true, false, true, false, true };
		long[] times = { at(6, 59), at(7, 0), at(18, 0), at(0, 0), at(12, 0) };
		for (int i = 0; i < 5; i++) {
			// From case 3 on, a GPS fix at longitude 179 is known. Local solar time there is
			// almost 12 h ahead of UTC, so UTC midnight is midday (day) and UTC noon is midnight
			// (night).
			if (i == 3) {
				Location location = new Location(LocationManager.GPS_PROVIDER);
				location.setLatitude(1.0);
				location.setLongitude(179.0);
				shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
			}
			widget.updateNightState(times[i]);
			assertEquals("case " + i, expected[i], widget.isNight);
		}
	}

	@Test
	public void eachWidgetKeepsItsSettingsUntilDeleted() {
		// Each widget's settings live in AppWidgetPrefs under keys carrying its id.
		SharedPreferences prefs = app.getSharedPreferences("AppWidgetPrefs", 0);
		ClockAppWidget five = new ClockAppWidget(5, tracker), six = new ClockAppWidget(6, tracker);
		five.setClockType("analog");
		five.setUse24Hour(true);
		five.savePreferences(prefs);
		six.setUseCelsius(true);
		six.savePreferences(prefs);
		// Deleting widget 5 through the provider removes its keys. Reloaded, it falls back to
		// digital, 12-hour and Celsius off, while widget 6 keeps Celsius.
		new ClockAppWidgetProvider().onDeleted(app, new int[] { 5 });
		runServices();
		five = new ClockAppWidget(5, tracker);
		five.loadPreferences(prefs);
		six = new ClockAppWidget(6, tracker);
		six.loadPreferences(prefs);
		assertEquals("digital", five.getClockType());
		assertFalse(five.getUse24Hour() || six.getUse24Hour() || five.getUseCelsius());
		assertTrue(six.getUseCelsius());
		assertFalse(prefs.contains("pref_appwidget_clock_type_5"));
	}

	@Test
	public void hourIsAnnouncedOnceAtTheTopOfTheHour() {
		ClockAppWidget widget = new ClockAppWidget(8, tracker);
		widget.setUseSound(true);
		widget.setAnnounceHour(true);
		// 14:01 starts nothing, 14:00 starts one announcement, 14:00:30 in the same minute starts
		// no second one, and 15:00 starts the next.
		long[] times = { at(14, 1), at(14, 0), at(14, 0) + 30000L, at(15, 0) };
		int[] started = { 0, 1, 1, 2 };
		int count = 0;
		for (int i = 0; i < 4; i++) {
			int before = players.size();
			widget.checkAudioTrigger(times[i]);
			// Each check counts once if it created at least one player, however many clips it
			// queued.
			count += players.size() > before ? 1 : 0;
			assertEquals("case " + i, started[i], count);
			// Idling lets each announcement finish before the next check.
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		}
	}
}
