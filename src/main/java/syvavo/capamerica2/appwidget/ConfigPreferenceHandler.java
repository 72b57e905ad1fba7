package syvavo.capamerica2.appwidget;

import android.content.Intent;
import android.preference.Preference;

import syvavo.capamerica2.market.PromoActivity;

import valrarix._syvavo.preference.PreferenceHandler;

/**
 * Opens the store's unlock offer when a setting is chosen before the clock is purchased.
 */
class ConfigPreferenceHandler implements PreferenceHandler
{
	final ClockAppWidgetConfigurationActivity activity;
	
	ConfigPreferenceHandler(ClockAppWidgetConfigurationActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handle(Preference preference)
	{
		Intent promoActivity = new Intent(activity, PromoActivity.class);
		promoActivity.putExtra("promoactivitylaunchmode", 1);
		activity.startActivity(promoActivity);
	}
}
