package syvavo.capamerica2.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;

import syvavo.capamerica2.R;
import syvavo.capamerica2.market.MarketAccess;

import valrarix._engine30.appwidget.AppWidgetConfigurationActivity;
import valrarix._engine30.appwidget.AppWidgetService;

/**
 * Settings of one clock widget: clock type, 24-hour, Celsius, sound and announce hour. Before
 * the purchase every setting leads to the store; the digital-only ones are refused while the
 * analog clock is chosen.
 */
public class ClockAppWidgetConfigurationActivity extends AppWidgetConfigurationActivity implements Preference.OnPreferenceChangeListener
{
	private ListPreference clockType;
	
	private CheckBoxPreference use24Hour, useCelsius, useSound, announceHour;
	
	private ConfigPreferenceHandler storeHandler;
	
	private DigitalGuardPreferenceListener digitalGuard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.appwidget_clock_preferences);
		Intent intent = getIntent();
		String type = intent.getStringExtra("appwidgetclocktype");
		clockType = (ListPreference) findPreference("pref_appwidget_clock_type");
		clockType.setValue(TextUtils.isEmpty(type) ? "digital" : type);
		use24Hour = initCheckBox("pref_appwidget_clock_24hour", intent.getBooleanExtra("appwidgetclock24hour", false));
		useCelsius = initCheckBox("pref_appwidget_clock_usecelsius", intent.getBooleanExtra("appwidgetclockusecelsius", false));
		useSound = initCheckBox("pref_appwidget_clock_usesound", intent.getBooleanExtra("appwidgetclockusesound", false));
		announceHour = initCheckBox("pref_appwidget_clock_announcehour", intent.getBooleanExtra("appwidgetclockannouncehour", false));
		clockType.setOnPreferenceChangeListener(this);
		storeHandler = new ConfigPreferenceHandler(this);
		digitalGuard = new DigitalGuardPreferenceListener(this, storeHandler);
		if(intent.getBooleanExtra("appwidgetclockrequestunlock", false))
		{
			storeHandler.handle(clockType);
		}
	}
	
	private CheckBoxPreference initCheckBox(String key, boolean checked)
	{
		CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
		preference.setChecked(checked);
		preference.setOnPreferenceChangeListener(this);
		return preference;
	}
	
	boolean isDigitalDisabled()
	{
		return !TextUtils.equals(clockType.getValue(), "digital");
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		if((preference == use24Hour || preference == useCelsius) && (isDigitalDisabled() || !MarketAccess.isPurchased()))
		{
			digitalGuard.handle(preference);
			return false;
		}
		if(!MarketAccess.isPurchased())
		{
			storeHandler.handle(preference);
			return false;
		}
		return true;
	}
	
	@Override
	protected Class<? extends AppWidgetService> getServiceClass()
	{
		return ClockAppWidgetService.class;
	}
	
	/**
	 * The keys read by ClockAppWidget.applyIntentSettings.
	 */
	@Override
	protected void putResultExtras(Intent intent)
	{
		intent.putExtra("appwidgetclocktype", clockType.getValue());
		intent.putExtra("appwidgetclock24hour", use24Hour.isChecked());
		intent.putExtra("appwidgetclockusecelsius", useCelsius.isChecked());
		intent.putExtra("appwidgetclockusesound", useSound.isChecked());
		intent.putExtra("appwidgetclockannouncehour", announceHour.isChecked());
		intent.putExtra("appwidgetclocknewwidget", AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(getIntent().getAction()));
		intent.putExtra("appwidgetclockpurchased", MarketAccess.isPurchased());
	}
}
