package syvavo.capamerica2.appwidget;

import android.preference.Preference;
import android.view.Gravity;
import android.widget.Toast;

import syvavo.capamerica2.R;

import valrarix._syvavo.preference.PreferenceHandler;

/**
 * Passes preference clicks to the wrapped handler only while the digital options are enabled.
 * Otherwise it shows a long toast and the handler is not called.
 */
class DigitalGuardPreferenceListenerE implements PreferenceHandler
{
	final ClockAppWidgetConfigurationActivity activity;
	
	private final ConfigPreferenceHandler listener;
	
	DigitalGuardPreferenceListenerE(ClockAppWidgetConfigurationActivity activity, ConfigPreferenceHandler listener)
	{
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public void handle(Preference preference)
	{
		if(activity.isDigitalDisabled())
		{
			Toast toast = Toast.makeText(activity, R.string.pref_appwidget_clock_digital_disable_message, Toast.LENGTH_LONG);
			// Centred on screen, pushed down 200 px, with half the default horizontal offset.
			toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, 200);
			toast.show();
		}
		else
		{
			listener.handle(preference);
		}
	}
}
