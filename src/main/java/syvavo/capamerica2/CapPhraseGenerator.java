/*
 * Builds ordered lists of string keys, such as cap_time_7 or cap_weather_rain, and hands each list
 * to the inherited play method. Each public speak method starts an empty list, calls one or more
 * add…Phrases helpers that append keys in the order they will be passed on, then returns play's
 * result. Time phrases can chain into holiday phrases, which read and update the holiday fields
 * across calls, so those greetings are limited per day of month. The email, SMS and missed-call
 * flags record successful plays until stop clears them.
 */
package syvavo.capamerica2;

import android.content.Context;
import android.text.TextUtils;

import valrarix._syvavo.SoundPlayer;
import valrarix._syvavo.weather.WeatherInfo;
import valrarix._engine30.RandomUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CapPhraseGenerator extends SoundPlayer {
	/**
	 * emailSpoken, smsSpoken and missedCallSpoken turn true only when their speak method's play
	 * call returns true; stop resets all six to false.
	 */
	protected boolean generalSpoken = false, emailSpoken = false,	smsSpoken = false, missedCallSpoken = false, weatherSpoken = false, quoteSpoken = false;
	/**
	 * Day of month when holidayCount and lastHolidayTime were last reset. Starting at 0 means the
	 * first holiday match always resets, since Calendar's day of month starts at 1.
	 */
	protected int lastHolidayDay = 0;
	/**
	 * Milliseconds, from timeNow.getTimeInMillis, of the last holiday greeting that was added.
	 */
	protected long lastHolidayTime = 0;
	/**
	 * Greetings added through the limited path since the last reset. addHolidayPhrases caps it at
	 * 10.
	 */
	protected int holidayCount = 0;
	
	public CapPhraseGenerator(Context context) {
		super(context);
	}
	
	protected void addEmailPhrases(List<String> prompts) 
	{
		prompts.add("cap_email");
	}
	
	/**
	 * Appends one short weather remark, or a spoken temperature, chosen from the conditions text
	 * and the reading. Conditions are lower-cased with Locale.ENGLISH, so "Rain" matches "rain".
	 * Null conditions act as an empty string and match nothing.
	 */
	protected void addWeatherPhrases(List<String> prompts, WeatherInfo weather, boolean celsius) 
	{
		boolean temperatureSpoken = false;
		String conditionPhrase = "";
		String conditions = "";
		if (weather.conditions != null) conditions = weather.conditions.toLowerCase(Locale.ENGLISH);
		// Only rain, snow, icy, storm and thunderstorm set a condition phrase. Any other text,
		// such as sunny, cloudy or none, leaves it empty.
		if (!weather.night) 
		{
			if (TextUtils.equals(conditions, "rain")) 
				conditionPhrase = "cap_weather_rain";
			else if (TextUtils.equals(conditions, "snow")) 
				conditionPhrase = "cap_weather_snow";
			else if (TextUtils.equals(conditions, "icy")) 
				conditionPhrase = "cap_weather_snow";
			else if (TextUtils.equals(conditions, "storm")) 
				conditionPhrase = "cap_weather_rain";
			else if (TextUtils.equals(conditions, "thunderstorm")) 
				conditionPhrase = "cap_weather_rain";
		} 
		else 
		{
			if (TextUtils.equals(conditions, "rain")) 
				conditionPhrase = "cap_weather_rain";
			else if (TextUtils.equals(conditions, "snow")) 
				conditionPhrase = "cap_weather_snow";
			else if (TextUtils.equals(conditions, "icy")) 
				conditionPhrase = "cap_weather_snow";
			else if (TextUtils.equals(conditions, "storm")) 
				conditionPhrase = "cap_weather_rain";
			else if (TextUtils.equals(conditions, "thunderstorm")) 
				conditionPhrase = "cap_weather_rain";
		}
		// Chosen from Fahrenheit even when celsius is true. Above 60°F gives clear when sunny,
		// otherwise warm or warm_night; 60°F or less gives cold or cold_night. For example, 61°F
		// at night with cloudy gives cap_weather_warm_night.
		String tempCondition;
		if (weather.tempFahrenheit > 60) 
		{
			if (TextUtils.equals(conditions, "sunny")) 
				tempCondition = "cap_weather_clear";
			else if (weather.night) 
				tempCondition = "cap_weather_warm_night";
			else 
				tempCondition = "cap_weather_warm";
		} 
		else if (weather.night) 
			tempCondition = "cap_weather_cold_night";
		else 
			tempCondition = "cap_weather_cold";
		// temperatureSpoken can only become true when tempSet is true, so a degree key is built
		// only for a reading within -120..120 in the chosen unit.
		boolean tempSet;
		if (celsius)
			tempSet = weather.tempCelsius >= -120 && weather.tempCelsius <= 120;
		else
			tempSet = weather.tempFahrenheit >= -120 && weather.tempFahrenheit <= 120;
		// There are four cases. A condition plus an in-range reading gives three random outcomes:
		// case 1 adds the condition, case 2 adds the temperature remark, and default, which also
		// covers 0 and any other value, speaks the number. A condition alone gives a coin flip
		// between the two remarks. A reading alone gives a coin flip between the remark and the
		// number. With neither, only the temperature remark is added.
		if (!TextUtils.isEmpty(conditionPhrase) && tempSet) 
		{
			switch(RandomUtil.nextInt(0,3))
			{
				case 1:
					prompts.add(conditionPhrase);
					break;
				case 2:
					prompts.add(tempCondition);
					break;
				default:
					temperatureSpoken = true;
			}
		} 
		else if (!TextUtils.isEmpty(conditionPhrase)) 
			{
			if (RandomUtil.nextBoolean())
				prompts.add(tempCondition);
			else
				prompts.add(conditionPhrase);
		} 
		else if (tempSet) 
		{
			if (RandomUtil.nextBoolean())
				prompts.add(tempCondition);
			else 
				temperatureSpoken = true;
		} 
		else 
			prompts.add(tempCondition);
		// For example, celsius with -5 appends cap_weather_temperature_is, then cap_weather_minus
		// or cap_weather_negative, then cap_weather_degrees_5, and on a coin flip
		// cap_weather_celsius.
		if (temperatureSpoken) 
		{
			prompts.add("cap_weather_temperature_is");
			// && binds tighter than ||, so this tests for a negative reading in whichever unit was
			// selected.
			if (celsius && weather.tempCelsius < 0 || !celsius && weather.tempFahrenheit < 0) 
			{
				if (RandomUtil.nextBoolean())
					prompts.add("cap_weather_minus");
				else
					prompts.add("cap_weather_negative");
				prompts.add(String.format(Locale.US, "cap_weather_degrees_%d", celsius ? weather.tempCelsius * -1 : weather.tempFahrenheit * -1));
			} 
			else 
				prompts.add(String.format(Locale.US, "cap_weather_degrees_%d", celsius ? weather.tempCelsius : weather.tempFahrenheit));
			if (RandomUtil.nextBoolean()) 
			{
				if (celsius)
					prompts.add("cap_weather_celsius");
				else
					prompts.add("cap_weather_fahrenheit");
			}
		}
	}
	
	/**
	 * Collects each holiday matching timeNow as a one-key list, then may append the keys of one of
	 * them picked at random. When two match, such as April 1 falling on Easter Sunday, only one is
	 * spoken per call.
	 */
	protected void addHolidayPhrases(List<String> prompts, Calendar timeNow, boolean excludeNonapplicable) 
	{
		ArrayList<ArrayList<String>> holidays = new ArrayList<ArrayList<String>>();
		int year = timeNow.get(Calendar.YEAR);
		int month = timeNow.get(Calendar.MONTH);
		int day = timeNow.get(Calendar.DAY_OF_MONTH);
		int dayOfWeek = timeNow.get(Calendar.DAY_OF_WEEK);
		long time = timeNow.getTimeInMillis();
		if (month == Calendar.FEBRUARY && day == 14) 
		{
			ArrayList<String> holiday = new ArrayList<String>();
			holiday.add("cap_holiday_valentines_day");
			holidays.add(holiday);
		}
		if (month == Calendar.APRIL && day == 1) 
		{
			ArrayList<String> holiday = new ArrayList<String>();
			holiday.add("cap_holiday_aprilfools");
			holidays.add(holiday);
		}
		if (month == Calendar.OCTOBER && day == 31) 
		{
			ArrayList<String> holiday = new ArrayList<String>();
			holiday.add("cap_holiday_halloween");
			holidays.add(holiday);
		}
		if (month == Calendar.DECEMBER && day == 25) 
		{
			ArrayList<String> holiday = new ArrayList<String>();
			holiday.add("cap_holiday_holidays");
			holidays.add(holiday);
		}
		if (month == Calendar.JANUARY && day == 1) 
		{
			ArrayList<String> holiday = new ArrayList<String>();
			holiday.add("cap_holiday_new_year");
			holidays.add(holiday);
		}
		if (isThanksgiving(day, dayOfWeek, month)) 
		{
			ArrayList<String> holiday = new ArrayList<String>();
			holiday.add("cap_holiday_thanksgiving");
			holidays.add(holiday);
		}
		if (isMothersDay(day, dayOfWeek, month)) 
		{
			ArrayList<String> holiday = new ArrayList<String>();
			holiday.add("cap_holiday_mothers_day");
			holidays.add(holiday);
		}
		if (isFathersDay(day, dayOfWeek, month)) 
		{
			ArrayList<String> holiday = new ArrayList<String>();
			holiday.add("cap_holiday_fathers_day");
			holidays.add(holiday);
		}
		if (isEaster(day, dayOfWeek, month, year)) 
		{
			ArrayList<String> holiday = new ArrayList<String>();
			holiday.add("cap_holiday_easter");
			holidays.add(holiday);
		}
		if (holidays.size() > 0) 
		{
			// A different day of month starts a new budget. Count and last time return to zero, so
			// the first greeting of the day passes the time check (time - 0 > 0).
			if (day != this.lastHolidayDay) 
			{
				this.lastHolidayDay = day;
				this.holidayCount = 0;
				this.lastHolidayTime = 0L;
			}
			if (excludeNonapplicable) 
			{
				// limits holiday greetings per day, with a growing pause between them
				if (this.holidayCount < 10 && time - this.lastHolidayTime > this.holidayCount * 60000L && RandomUtil.nextBoolean()) 
				{
					// Each greeting lengthens the wait before the next one. After 3 greetings, the
					// next needs more than 3 × 60000 ms since the last, and none are added after
					// the tenth.
					this.holidayCount += 1;
					this.lastHolidayTime = time;
					for (String prompt : holidays.get(RandomUtil.nextInt(0, holidays.size()))) 
					{
						prompts.add(prompt);
					}
				}
			} 
			else 
			{
				// This path always appends and records the time but leaves holidayCount unchanged,
				// so it does not use up the daily budget.
				this.lastHolidayTime = time;
				for (String prompt : holidays.get(RandomUtil.nextInt(0, holidays.size()))) 
				{
					prompts.add(prompt);
				}
			}
		}
	}
	
	/**
	 * Between 05:00 and 09:59 on the 24-hour clock, a wake-up line is picked at random, with 0 and
	 * any other value falling to default. Any other hour falls through to the spoken time, passing
	 * both flags along.
	 */
	protected void addAlarmPhrases(List<String> prompts, Calendar timeNow, boolean timeFormat24h, boolean excludeNonapplicable) 
	{
		int hourOfDay = timeNow.get(Calendar.HOUR_OF_DAY);
		if (hourOfDay >= 5 && hourOfDay < 10) 
		{
			switch (RandomUtil.nextInt(0, 4)) 
			{
				case 1:
					prompts.add("cap_alarm_bed");
					break;
				case 2:
					prompts.add("cap_alarm_eyes_open");
					break;
				case 3:
					prompts.add("cap_alarm_winter_soldier");
					break;
				default:
					prompts.add("cap_alarm_eyes_open");
			}
		} 
		else 
			addTimePhrases(prompts, timeNow, timeFormat24h, excludeNonapplicable);
	}
	
	public boolean speakEmail() 
	{
		boolean result = true;
		List<String> prompts = new ArrayList<String>();
		addEmailPhrases(prompts);
		result = play(prompts);
		if (result) emailSpoken = true;
		return result;
	}
	
	/**
	 * Days 22–28 contain exactly one Thursday, the month's fourth, so this matches the fourth
	 * Thursday of November.
	 */
	protected boolean isThanksgiving(int dayOfMonth, int dayOfWeek, int month) 
	{
		boolean result;
		if (month == Calendar.NOVEMBER && dayOfWeek == Calendar.THURSDAY)
		  result = dayOfMonth >= 22 && dayOfMonth <= 28;
		else 
			result = false;
		return result;
	}
	
	// Computes the Easter Sunday date of the given year and compares it with the given day
	protected boolean isEaster(int day, int dayOfWeek, int month, int year) 
	{
		boolean result;
		// Easter Sunday always falls in March or April, so any other day returns false without the
		// computation.
		if (dayOfWeek == Calendar.SUNDAY && 
			(month == Calendar.MARCH || month == Calendar.APRIL)) 
		{
			// year / 100 is already integer division, so floor leaves it unchanged.
			int century = (int) Math.floor(year / 100);
			int golden = year % 19;
			int epactBase = (int) Math.floor((century - 15.0F) / 2.0F + 202.0F - 11.0F * golden);
			switch (century)
			{
				case 21:
				case 24:
				case 25:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 34:
				case 35:
				case 38:
					epactBase--;
					break;
				case 33:
				case 36:
				case 37:
				case 39:
				case 40:
					epactBase -= 2;
					break;
				default:
					break;
			}
			// Worked with century 20 and golden 10: epactBase = floor(2.5 + 202 - 110) = 94, which
			// is not adjusted by the switch, so epact = 4 and fullMoon = 25.
			int epact = epactBase % 30;
			int fullMoon = epact + 21;
			// && binds tighter than ||. The day moves back for epact 29, or for epact 28 only when
			// golden is above 10.
			if (epact == 29 || epact == 28 && golden > 10)
				fullMoon--;
			int fullMoonWeekday = (fullMoon - 19) % 7;
			int centuryOffset = (40 - century) % 4;
			if (centuryOffset == 3)
				centuryOffset++;
			int centuryCorrection = centuryOffset > 1 ? centuryOffset + 1 : centuryOffset;
			int yearOfCentury = year % 100;
			// The % 7 applies to the floored value before the subtraction. Continuing the example:
			// fullMoonWeekday = 6, correction 0, yearOfCentury 24 gives 30 % 7 = 2, and (20 - 6 -
			// 0 - 2) % 7 + 1 = 6, so easterDay = 31.
			int easterDay = fullMoon + ((20 - fullMoonWeekday - centuryCorrection - (int) Math.floor(yearOfCentury / 4.0F + yearOfCentury) % 7) % 7 + 1);
			int easterMonth;
			// Day counts past 31 run on into April, so 35 becomes April 4. The worked 31 stays in
			// March.
			if (easterDay > 31) 
			{
				easterDay -= 31;
				easterMonth = Calendar.APRIL;
			} 
			else 
			{
				easterMonth = Calendar.MARCH;
			}
			result = month == easterMonth && day == easterDay;
		} 
		else 
			result = false;
		return result;
	}
	
	/**
	 * A null weather returns false without calling play.
	 */
	public boolean speakWeather(WeatherInfo weather, boolean celsius) 
	{
		boolean result;
		if (weather == null) 
			result = false;
		else 
		{
			List<String> prompts = new ArrayList<String>();
			addWeatherPhrases(prompts, weather, celsius);
			result = play(prompts);
		}
		return result;
	}
	
	/**
	 * Two coin flips choose one of four kinds: 12-hour time, made-up weather, an alarm line, or a
	 * quote. No holiday greeting is added, because every call here passes false for the holiday
	 * flag.
	 */
	public boolean speakRandom(Calendar timeNow) 
	{
		boolean result;
		List<String> prompts = new ArrayList<String>();
		if (RandomUtil.nextBoolean()) 
		{
			if (RandomUtil.nextBoolean()) 
				addTimePhrases(prompts, timeNow, false, false);
			else 
			{
				// Conditions come from the switch, where 0 and any other value give none, which
				// sets no condition phrase. Celsius is derived from the random Fahrenheit value.
				WeatherInfo weather = new WeatherInfo();
				switch (RandomUtil.nextInt(0, 11)) 
				{
					case 1:
						weather.conditions = "cloudy";
						break;
					case 2:
						weather.conditions = "partly cloudy";
						break;
					case 3:
						weather.conditions = "overcast";
						break;
					case 4:
						weather.conditions = "rain";
						break;
					case 5:
						weather.conditions = "sunny";
						break;
					case 6:
						weather.conditions = "icy";
						break;
					case 7:
						weather.conditions = "snow";
						break;
					case 8:
						weather.conditions = "mist";
						break;
					case 9:
						weather.conditions = "thunderstorm";
						break;
					case 10:
						weather.conditions = "storm";
						break;
					default:
						weather.conditions = "none";
				}
				weather.night = RandomUtil.nextBoolean();
				weather.tempFahrenheit = RandomUtil.nextInt(-121,121);
				// The float result is cast to int, which truncates toward zero: 50°F gives 10, and
				// 0°F gives -17.77…, which becomes -17.
				weather.tempCelsius = (int) ((weather.tempFahrenheit - 32) * 5.0F / 9.0F);
				addWeatherPhrases(prompts, weather, false);
			}
		} 
		else 
		{
			if (RandomUtil.nextBoolean()) 
				addAlarmPhrases(prompts, timeNow, false, false);
			else
				addQuotePhrases(prompts);
		}
		result = play(prompts);
		return result;
	}
	
	/**
	 * time forces the spoken time. Otherwise coin flips choose the time, an alarm line or a quote.
	 * alarm is passed on as the holiday flag, so a holiday greeting can follow the time only when
	 * it is set.
	 */
	public boolean speakCurrent(Calendar timeNow, boolean timeFormat24h,
			boolean alarm, boolean time) 
	{
		boolean result;
		List<String> prompts = new ArrayList<String>();
		if (time) 
			addTimePhrases(prompts, timeNow, timeFormat24h, alarm);
		else if (RandomUtil.nextBoolean()) 
		{
			if (RandomUtil.nextBoolean()) 
				addTimePhrases(prompts, timeNow, timeFormat24h, alarm);
			else 
				addAlarmPhrases(prompts, timeNow, timeFormat24h, alarm);
		}
		else 
			addQuotePhrases(prompts);
		result = play(prompts);
		return result;
	}
	
	protected void addSmsPhrases(List<String> prompts) 
	{
		prompts.add("cap_sms");
	}
	
	/**
	 * Locale.ENGLISH keeps the formatted digits ASCII, so keys match whatever the device locale
	 * is. Minutes 1–9 use a zero-padded key, so 7:05 gives cap_time_7, cap_time_05.
	 */
	protected void addTimePhrases(List<String> prompts, Calendar timeNow,
			boolean timeFormat24h, boolean alarm) 
	{
		if (timeFormat24h) 
		{
			int hour = timeNow.get(Calendar.HOUR_OF_DAY);
			int minute = timeNow.get(Calendar.MINUTE);
			// HOUR_OF_DAY runs 0–23, so 00:xx is spoken with 24. For example, 00:00 gives
			// cap_time_hours_24.
			if (hour == 0) 
				hour = 24;
			if (minute == 0) 
				prompts.add(String.format(Locale.ENGLISH, "cap_time_hours_%d", hour));
			else if (minute > 0 && minute < 10) 
			{
				prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", hour));
				prompts.add(String.format(Locale.ENGLISH, "cap_time_0%d", minute));
			} 
			else 
			{
				prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", hour));
				prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", minute));
			}
		} 
		else 
		{
			// Calendar.HOUR runs 0–11, so noon and midnight read 0 and are mapped to 12.
			int hour = timeNow.get(Calendar.HOUR);
			int minute = timeNow.get(Calendar.MINUTE);
			boolean am = timeNow.get(Calendar.AM_PM) == Calendar.AM;
			if (hour == 0) 
				hour = 12;
			// At 15, 30 and 45 a coin flip picks quarter after, half past or quarter to instead of
			// the plain hour and minute keys.
			if (minute == 15 || minute == 30 || minute == 45) 
			{
				switch (minute) 
				{
					case 15:
						if (RandomUtil.nextBoolean()) 
						{
							prompts.add("cap_time_quarter_after");
							prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", hour));
							if (am)
								prompts.add("cap_time_am");
							else
								prompts.add("cap_time_pm");
						} 
						else 
						{
							prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", hour));
							prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", minute));
							if (am)
								prompts.add("cap_time_am");
							else
								prompts.add("cap_time_pm");
						}
						break;
					case 30:
						if (RandomUtil.nextBoolean()) 
						{
							prompts.add("cap_time_half_past");
							prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", hour));
							if (am)
								prompts.add("cap_time_am");
							else
								prompts.add("cap_time_pm");
						} 
						else 
						{
							prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", hour));
							prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", minute));
							if (am)
								prompts.add("cap_time_am");
							else
								prompts.add("cap_time_pm");
						}
						break;
					case 45:
						if (RandomUtil.nextBoolean()) 
						{
							// "Quarter to" names the next hour, wrapping 12 to 1; passing 11 to 12
							// turns AM to PM and back, so 11:45 AM is quarter to 12 PM.
							if (++hour > 12) 
								hour = 1;
							else if (hour == 12)
								am = !am;
							// For example, 12:45 PM reads HOUR 0, which becomes 12 and then 13,
							// and that wraps to 1 with PM kept: quarter to 1, pm.
							prompts.add("cap_time_quarter_to");
							prompts.add(String.format(Locale.ENGLISH,"cap_time_%d", hour));
							if (am)
								prompts.add("cap_time_am");
							else
								prompts.add("cap_time_pm");
						}
						else 
						{
							prompts.add(String.format(Locale.ENGLISH,"cap_time_%d", hour));
							prompts.add(String.format(Locale.ENGLISH,"cap_time_%d", minute));
							if (am)
								prompts.add("cap_time_am");
							else
								prompts.add("cap_time_pm");						}
					break;
					}
			} 
			else 
			{
				if (minute == 0) 
				{
					prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", hour));
					prompts.add("cap_time_oclock");
				} 
				else if (minute > 0 && minute < 10) 
				{
					prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", hour));
					prompts.add(String.format(Locale.ENGLISH, "cap_time_0%d", minute));
				} 
				else 
				{
					prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", hour));
					prompts.add(String.format(Locale.ENGLISH, "cap_time_%d", minute));
				}
				if (am)
					prompts.add("cap_time_am");
				else
					prompts.add("cap_time_pm");
			}
		}
		// Holiday keys come after the time keys, always through the limited path.
		if (alarm) 
			addHolidayPhrases(prompts, timeNow, true);
	}
	
	public boolean speakSms() 
	{
		boolean result = true;
		List<String> prompts = new ArrayList<String>();
		addSmsPhrases(prompts);
		result = play(prompts);
		if (result) smsSpoken = true;
		return result;
	}
	
	/**
	 * Days 8–14 contain exactly one Sunday, the second Sunday of May.
	 */
	protected boolean isMothersDay(int dayOfMonth, int dayOfWeek, int month) 
	{
		boolean result;
		if (month == Calendar.MAY && dayOfWeek == Calendar.SUNDAY)
		  result = dayOfMonth >= 8 && dayOfMonth <= 14;
		else 
			result = false;
		return result;
	}
	
	protected void addMissedCallPhrases(List<String> prompts) 
	{
		prompts.add("cap_missedcall");
	}
	
	public boolean speakMissedCall() 
	{
		boolean result = true;
		List<String> prompts = new ArrayList<String>();
		addMissedCallPhrases(prompts);
		result = play(prompts);
		if (result) missedCallSpoken = true;
		return result;
	}
	
	/**
	 * Days 15–21 contain exactly one Sunday, the third Sunday of June.
	 */
	protected boolean isFathersDay(int dayOfMonth, int dayOfWeek, int month) 
	{
		boolean result;
		if (month == Calendar.JUNE && dayOfWeek == Calendar.SUNDAY)
		  result = dayOfMonth >= 15 && dayOfMonth <= 21;
		else 
			result = false;
		return result;
	}
 
	/**
	 * Runs SoundPlayer's stop first, then clears all six spoken flags.
	 */
	@Override
	public void stop() 
	{
		super.stop();
		generalSpoken = false;
		emailSpoken = false;
		smsSpoken = false;
		missedCallSpoken = false;
		weatherSpoken = false;
		quoteSpoken = false;
	}
	 
	/**
	 * Locale.US keeps the quote number in ASCII digits so the key matches.
	 */
	protected void addQuotePhrases(List<String> prompts) 
	{
		prompts.add(String.format(Locale.US, "cap_quote_%d", RandomUtil.nextInt(1, 31)));
	}
}
