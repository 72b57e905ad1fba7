// Stand-in for the engine's app-widget framework (valrarix._engine30.appwidget.AppWidget): one placed widget; its actions come back through its service.
package valrarix._engine30.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import valrarix._engine30.AppContext;

public abstract class AppWidget {
	protected final int appWidgetId;

	public AppWidget(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}

	public abstract void update(AppWidgetService service, long time);

	public abstract void render(AppWidgetService service, long time);

	public abstract void loadPreferences(SharedPreferences prefs);

	public abstract void savePreferences(SharedPreferences prefs);

	public abstract void clearPreferences(SharedPreferences prefs);

	/** Takes the settings the configuration activity returns. */
	public abstract void applyIntentSettings(Intent intent);

	/** Adds the current settings to the intent opening the configuration activity. */
	protected abstract void putConfigurationExtras(Intent intent);

	/** An action handled as soon as it arrives, before the widget is updated. */
	protected abstract void handleDirectAction(String action);

	/** An action handled once the widget is updated; the widget is rendered after it. */
	protected abstract void handleAction(String action);

	protected abstract Class<? extends AppWidgetService> getServiceClass();

	protected abstract Class<? extends AppWidgetConfigurationActivity> getConfigurationActivityClass();

	/** A PendingIntent delivering the action for this widget to its service. */
	protected PendingIntent getActionPendingIntent(String action) {
		Context context = AppContext.getContext();
		Intent intent = AppWidgetService.getIntent(context, getServiceClass(), action, appWidgetId);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	protected void openConfiguration() {
		openConfigurationWithExtras(null);
	}

	protected void openConfigurationWithExtras(IntentExtrasWriter writer) {
		Context context = AppContext.getContext();
		Intent intent = new Intent(context, getConfigurationActivityClass());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		putConfigurationExtras(intent);
		if (writer != null) {
			writer.writeExtras(intent);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	protected void requestUpdate() {
		Context context = AppContext.getContext();
		context.startService(AppWidgetService.getIntent(context, getServiceClass(), AppWidgetService.ACTION_UPDATE, appWidgetId));
	}
}
