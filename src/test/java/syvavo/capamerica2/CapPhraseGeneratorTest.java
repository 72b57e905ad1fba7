/*
 * Robolectric tests for CapPhraseGenerator, which turns times, holidays and weather into lists of
 * raw clip names and plays them one after another. Every MediaPlayer gets a 100 ms duration and is
 * recorded when it is created. played() can then follow the queue by finding the started player
 * and advancing the main looper past its end. Random phrasing is checked by sampling a request 200
 * times and comparing the set of distinct clip lists. A counter fed by the listener records how
 * often playback reports a stop.
 */
package syvavo.capamerica2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import valrarix._syvavo.weather.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class CapPhraseGeneratorTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shadows of every MediaPlayer created since the last call to played(), filled by the create
	 * listener installed in setUp.
	 */
	private final List<ShadowMediaPlayer> created = new ArrayList<ShadowMediaPlayer>();
	private CapPhraseGenerator voice;
	/**
	 * Incremented by the generator's listener each time playback reports that it stopped.
	 */
	private int stops = 0;

	@Before
	public void setUp() {
		// Every data source reports a 100 ms duration and no preparation delay, so each clip
		// completes after 100 ms of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
		voice = new CapPhraseGenerator(context);
		voice.setListener(() -> stops++);
	}

	/**
	 * The month is a zero-based Calendar constant such as Calendar.MARCH, and seconds are zero.
	 */
	private static Calendar at(int year, int month, int day, int hour, int minute) {
		return new GregorianCalendar(year, month, day, hour, minute);
	}

	/** The clips in the order they play, each run to its end. */
	private List<String> played() {
		List<String> names = new ArrayList<String>();
		// Capped at 20 clips, so a queue that never stops cannot hang the test.
		for (int i = 0; i < 20; i++) {
			// If several players are in STARTED, the last one in creation order is taken as the
			// one now playing.
			ShadowMediaPlayer playing = null;
			for (ShadowMediaPlayer s : created)
				if (s.getState() == ShadowMediaPlayer.State.STARTED) playing = s;
			if (playing == null) break;
			names.add(context.getResources().getResourceEntryName(playing.getSourceResId()));
			// Idling 100 ms matches the duration set in setUp, which completes this clip so the
			// next starts or playback stops.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// Clearing means the next call sees only players created after this one.
		created.clear();
		return names;
	}

	/** Every form a randomly phrased request takes, each checked to name existing clips. */
	private Set<List<String>> forms(Supplier<List<String>> phrase) {
		Set<List<String>> forms = new HashSet<List<String>>();
		// 200 samples make it very likely that every random form is drawn. A form never drawn
		// would make the set comparison fail.
		for (int i = 0; i < 200; i++) {
			List<String> clips = phrase.get();
			for (String clip : clips)
				assertNotEquals(clip, 0, context.getResources().getIdentifier(clip, "raw", context.getPackageName()));
			// Lists compare by content, so repeated draws of the same form collapse into one
			// entry.
			forms.add(clips);
		}
		return forms;
	}

	private Set<List<String>> spoken(Supplier<Boolean> speak) {
		// Each sample must start speaking, and the clips actually played form that sample.
		return forms(() -> { assertTrue(speak.get()); return played(); });
	}

	private List<String> time(int hour, int minute, boolean h24) {
		List<String> prompts = new ArrayList<String>();
		voice.addTimePhrases(prompts, at(2024, Calendar.MARCH, 5, hour, minute), h24, false);
		return prompts;
	}

	private List<String> holiday(int year, int month, int day) {
		List<String> prompts = new ArrayList<String>();
		voice.addHolidayPhrases(prompts, at(year, month, day, 12, 0), false);
		return prompts;
	}

	private static WeatherInfo weather(String conditions, int celsius, int fahrenheit) {
		WeatherInfo weather = new WeatherInfo();
		weather.conditions = conditions;
		weather.tempCelsius = celsius;
		weather.tempFahrenheit = fahrenheit;
		return weather;
	}

	@Test
	public void speaksTheTimeClipByClip() {
		// 9:05 is spoken as hour, two-digit minute and AM, one player per clip. The listener fires
		// once, after the last clip.
		assertTrue(voice.speakCurrent(at(2024, Calendar.MARCH, 5, 9, 5), false, false, true));
		assertEquals(List.of("cap_time_9", "cap_time_05", "cap_time_am"), played());
		assertEquals(1, stops);
		assertFalse(voice.isPlaying());
		// 11:45 takes one of two forms: 11 45 AM, or quarter to 12 PM, where the hour rolls over
		// to 12 and the marker to PM.
		assertEquals(Set.of(List.of("cap_time_11", "cap_time_45", "cap_time_am"), List.of("cap_time_quarter_to", "cap_time_12", "cap_time_pm")),
				spoken(() -> voice.speakCurrent(at(2024, Calendar.MARCH, 5, 11, 45), false, false, true)));
	}

	@Test
	public void speaksWeatherBelowZero() {
		// The array holds the shared opening clip, so each expected list stays short.
		String[] is = { "cap_weather_temperature_is" };
		// 5 rather than 23 is read, so the true flag selects the Celsius value. At -5 the phrase
		// is either the cold remark or the temperature with minus or negative, with or without the
		// Celsius word.
		assertEquals(Set.of(List.of("cap_weather_cold"),
				List.of(is[0], "cap_weather_minus", "cap_weather_degrees_5"), List.of(is[0], "cap_weather_minus", "cap_weather_degrees_5", "cap_weather_celsius"),
				List.of(is[0], "cap_weather_negative", "cap_weather_degrees_5"), List.of(is[0], "cap_weather_negative", "cap_weather_degrees_5", "cap_weather_celsius")),
				spoken(() -> voice.speakWeather(weather(null, -5, 23), true)));
	}

	@Test
	public void greetsOnAHolidayOnceThenPauses() {
		// Christmas at 10:00, with the holiday flag passed true in every call.
		Calendar christmas = at(2024, Calendar.DECEMBER, 25, 10, 0);
		List<String> greeting = List.of("cap_time_10", "cap_time_oclock", "cap_time_am", "cap_holiday_holidays");
		// The holiday greeting is random, so speaking repeats up to 50 times until one speech ends
		// with the holiday clip.
		for (int i = 0; i < 50 && !greeting.equals(played()); i++)
			assertTrue(voice.speakCurrent(christmas, false, true, true));
		// Exactly one greeting has been given.
		assertEquals(1, voice.holidayCount);
		// After that one greeting, every later sample at the same moment is the time alone, made
		// of the greeting's first three clips.
		assertEquals(Set.of(greeting.subList(0, 3)), spoken(() -> voice.speakCurrent(christmas, false, true, true)));
	}

	@Test
	public void silentOrVibrateRingerPlaysNothing() {
		AudioManager audio = context.getSystemService(AudioManager.class);
		// A silent ringer makes speakCurrent return false and play nothing, yet the listener still
		// fires once.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertFalse(voice.speakCurrent(at(2024, Calendar.MARCH, 5, 9, 5), false, false, true));
		assertEquals(List.of(), played());
		assertEquals(1, stops);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// With the ringer normal, the queue starts and the request returns true.
		assertTrue(voice.play(List.of("cap_sms", "cap_email")));
		// Switching to vibrate while cap_sms plays stops the queue at that clip's end, so
		// cap_email never starts and a second stop is reported.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertEquals(List.of("cap_sms"), played());
		assertEquals(2, stops);
		assertFalse(voice.isPlaying());
	}

	@Test
	public void playerQueueSkipsUnknownClipsIgnoresRequestsWhilePlayingAndStops() {
		// The unknown name is dropped by the queue, leaving two clips to play.
		assertTrue(voice.play(List.of("cap_sms", "no_such_clip", "cap_email")));
		// A request made while playing returns false and is not queued, so cap_missedcall never
		// plays.
		assertFalse(voice.play(List.of("cap_missedcall")));
		assertTrue(voice.isPlaying());
		assertEquals(List.of("cap_sms", "cap_email"), played());
		assertEquals(1, stops);
		assertTrue(voice.play(List.of("cap_sms", "cap_email")));
		// stop releases every player created for the queue, leaving each in END, and nothing
		// remains started.
		voice.stop();
		for (ShadowMediaPlayer player : created)
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertEquals(List.of(), played());
		// A request whose only clip cannot be resolved returns false. Across the stop call and
		// this request the count rises by one only.
		assertFalse(voice.play(List.of("no_such_clip")));
		assertEquals(2, stops);
	}

	@Test
	public void timeIn12And24HourForms() {
		// In 24-hour form, midnight on the hour has a clip of its own, while 00:05 reads the hour
		// as 24.
		assertEquals(List.of("cap_time_hours_24"), time(0, 0, true));
		assertEquals(List.of("cap_time_24", "cap_time_05"), time(0, 5, true));
		assertEquals(List.of("cap_time_13", "cap_time_30"), time(13, 30, true));
		// In 12-hour form, hour 0 reads as 12 AM, with oclock for zero minutes.
		assertEquals(List.of("cap_time_12", "cap_time_oclock", "cap_time_am"), time(0, 0, false));
		// 12:10 stays 12 PM rather than 0.
		assertEquals(List.of("cap_time_12", "cap_time_10", "cap_time_pm"), time(12, 10, false));
		// 23:45 either keeps 11 PM or rolls over to quarter to 12 AM.
		assertEquals(Set.of(List.of("cap_time_11", "cap_time_45", "cap_time_pm"), List.of("cap_time_quarter_to", "cap_time_12", "cap_time_am")),
				forms(() -> time(23, 45, false)));
		// 12:45 rolls over to quarter to 1 PM, never to 13.
		assertEquals(Set.of(List.of("cap_time_12", "cap_time_45", "cap_time_pm"), List.of("cap_time_quarter_to", "cap_time_1", "cap_time_pm")),
				forms(() -> time(12, 45, false)));
	}

	@Test
	public void degreesAreReadWithinPlusMinus120Only() {
		// With false the Fahrenheit value -121 is used, which lies outside plus or minus 120. Only
		// the cold remark remains.
		assertEquals(Set.of(List.of("cap_weather_cold")), forms(() -> {
			List<String> prompts = new ArrayList<String>();
			voice.addWeatherPhrases(prompts, weather(null, -85, -121), false);
			return prompts;
		}));
		// -120 Celsius is still read aloud. Forms are random, so containsAll checks only that the
		// snow, cold and temperature forms each appear.
		assertTrue(forms(() -> {
			List<String> prompts = new ArrayList<String>();
			voice.addWeatherPhrases(prompts, weather("Snow", -120, -184), true);
			return prompts;
		}).containsAll(Set.of(List.of("cap_weather_snow"), List.of("cap_weather_cold"),
				List.of("cap_weather_temperature_is", "cap_weather_negative", "cap_weather_degrees_120"))));
	}

	@Test
	public void easterAndFloatingHolidays() {
		// Easter falls on 31 March 2024 and 20 April 2025. The Sunday a week before Easter 2025
		// gets nothing.
		assertEquals(List.of("cap_holiday_easter"), holiday(2024, Calendar.MARCH, 31));
		assertEquals(List.of("cap_holiday_easter"), holiday(2025, Calendar.APRIL, 20));
		assertEquals(List.of(), holiday(2025, Calendar.APRIL, 13));
		// Thanksgiving 2024 is the fourth Thursday, the 28th. The 21st, one week early, gets
		// nothing.
		assertEquals(List.of("cap_holiday_thanksgiving"), holiday(2024, Calendar.NOVEMBER, 28));
		assertEquals(List.of(), holiday(2024, Calendar.NOVEMBER, 21));
		// Mother's Day is the second Sunday of May 2024, the 12th. The first Sunday, the 5th, gets
		// nothing.
		assertEquals(List.of("cap_holiday_mothers_day"), holiday(2024, Calendar.MAY, 12));
		assertEquals(List.of(), holiday(2024, Calendar.MAY, 5));
		// Father's Day is the third Sunday of June 2024, the 16th. The fourth Sunday, the 23rd,
		// gets nothing.
		assertEquals(List.of("cap_holiday_fathers_day"), holiday(2024, Calendar.JUNE, 16));
		assertEquals(List.of(), holiday(2024, Calendar.JUNE, 23));
	}

	@Test
	public void atMostTenHolidayGreetingsADayWithGrowingPauses() {
		// One generator walks all 1440 minutes of 31 October from midnight, so its greeting count
		// and pause state carry from minute to minute.
		Calendar now = at(2024, Calendar.OCTOBER, 31, 0, 0);
		List<Integer> minutes = new ArrayList<Integer>();
		for (int minute = 0; minute < 24 * 60; minute++, now.add(Calendar.MINUTE, 1)) {
			List<String> prompts = new ArrayList<String>();
			voice.addHolidayPhrases(prompts, now, true);
			// A minute is recorded only when it produced at least one holiday clip.
			if (!prompts.isEmpty())
				minutes.add(minute);
		}
		// Exactly ten minutes of the day produce a greeting.
		assertEquals(10, minutes.size());
		// The gap before greeting n+1 must exceed n minutes, so pauses grow. For example, the
		// third and fourth greetings must be more than 3 minutes apart.
		for (int n = 1; n < minutes.size(); n++)
			assertTrue(minutes.get(n) - minutes.get(n - 1) > n);
	}
}
