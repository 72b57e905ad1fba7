// Stand-in for the engine's app-widget framework (valrarix._engine30.appwidget.AppWidgetService): keeps the placed widgets, runs their actions and renders them every minute.
package valrarix._engine30.appwidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.util.SparseArray;
import android.widget.RemoteViews;

import valrarix._engine30.AppContext;

public abstract class AppWidgetService extends Service {
	public static final String ACTION_UPDATE = "valrarix._engine30.appwidget.ACTION_UPDATE";
	public static final String ACTION_DELETE = "valrarix._engine30.appwidget.ACTION_DELETE";
	public static final String ACTION_CONFIGURE = "valrarix._engine30.appwidget.ACTION_CONFIGURE";
	public static final String PREFERENCES = "AppWidgetPrefs";

	private final SparseArray<AppWidget> widgets = new SparseArray<AppWidget>();

	private final BroadcastReceiver clockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (int i = 0; i < widgets.size(); i++) {
				refresh(widgets.valueAt(i), null);
			}
		}
	};

	/** An intent carrying the action for one widget to the service. */
	public static Intent getIntent(Context context, Class<? extends AppWidgetService> service, String action, int appWidgetId) {
		Intent intent = new Intent(context, service);
		intent.setAction(action);
		intent.setData(Uri.parse("appwidget://" + appWidgetId));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		return intent;
	}

	protected abstract AppWidget createAppWidget(int appWidgetId);

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.setContext(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(clockReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(clockReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			String action = intent.getAction();
			SharedPreferences prefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
			AppWidget widget = widgets.get(id);
			if (widget == null) {
				widget = createAppWidget(id);
				widget.loadPreferences(prefs);
				widgets.put(id, widget);
			}
			if (ACTION_DELETE.equals(action)) {
				widget.clearPreferences(prefs);
				widgets.remove(id);
				if (widgets.size() == 0) {
					stopSelf();
				}
			} else if (ACTION_CONFIGURE.equals(action)) {
				widget.applyIntentSettings(intent);
				widget.savePreferences(prefs);
				refresh(widget, null);
			} else if (ACTION_UPDATE.equals(action)) {
				refresh(widget, null);
			} else {
				widget.handleDirectAction(action);
				refresh(widget, action);
			}
		}
		return START_STICKY;
	}

	private void refresh(AppWidget widget, String action) {
		long now = System.currentTimeMillis();
		widget.update(this, now);
		if (action != null) {
			widget.handleAction(action);
		}
		widget.render(this, now);
	}

	public void updateAppWidget(int appWidgetId, RemoteViews views) {
		AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId, views);
	}
}
