// Stand-in for the engine's app-widget framework (valrarix._engine30.appwidget.AppWidgetConfigurationActivity): a settings screen whose result goes to the widget's service.
package valrarix._engine30.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import valrarix._engine30.AppContext;

public abstract class AppWidgetConfigurationActivity extends PreferenceActivity {
	protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	protected abstract Class<? extends AppWidgetService> getServiceClass();

	/** Writes the chosen settings as the widget's applyIntentSettings reads them. */
	protected abstract void putResultExtras(Intent intent);

	/** The home screen places the widget with the result; the service gets the settings whenever the screen is left. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.setContext(this);
		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, result);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Intent intent = AppWidgetService.getIntent(this, getServiceClass(), AppWidgetService.ACTION_CONFIGURE, appWidgetId);
		putResultExtras(intent);
		startService(intent);
	}
}
