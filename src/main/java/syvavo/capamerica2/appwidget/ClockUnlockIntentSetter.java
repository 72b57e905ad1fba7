/*
 * Writes one true extra, appwidgetclockrequestunlock, into the intent that opens ClockAppWidget's
 * configuration screen after a promo tap.
 */
package syvavo.capamerica2.appwidget;

import android.content.Intent;

import valrarix._engine30.appwidget.IntentExtrasWriter;

class ClockUnlockIntentSetter implements IntentExtrasWriter
{
	final ClockAppWidget widget;
	
	ClockUnlockIntentSetter(ClockAppWidget appWidget)
	{
		widget = appWidget;
	}
	
	@Override
	public void writeExtras(Intent intent)
	{
		intent.putExtra("appwidgetclockrequestunlock", true);
	}
}
