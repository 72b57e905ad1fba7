package syvavo.capamerica2.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import valrarix._engine30.appwidget.AppWidgetService;

/**
 * Hands the home screen's widget updates and deletions to the clock's service.
 */
public class ClockAppWidgetProvider extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		for(int appWidgetId : appWidgetIds)
		{
			context.startService(AppWidgetService.getIntent(context, ClockAppWidgetService.class, AppWidgetService.ACTION_UPDATE, appWidgetId));
		}
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		for(int appWidgetId : appWidgetIds)
		{
			context.startService(AppWidgetService.getIntent(context, ClockAppWidgetService.class, AppWidgetService.ACTION_DELETE, appWidgetId));
		}
	}
}
