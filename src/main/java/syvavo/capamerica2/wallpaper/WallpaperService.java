package syvavo.capamerica2.wallpaper;

import android.content.SharedPreferences;
import android.os.Handler;

import syvavo.capamerica2.AnalyticsHelper;

import com.google.a.a.a.al;
import com.google.a.a.a.bh;

import valrarix._engine30.AppContext;
import valrarix._engine30.GLWallpaperService;

/**
 * The live wallpaper service Android binds: one LiveWallpaper renderer, drawn by each ShieldEngine.
 */
public class WallpaperService extends GLWallpaperService {
	boolean firstTimeTracked = false;
	boolean upsellLaunched = false;
	long startTime = 0;
	final Handler handler = new Handler();
	bh tracker;
	private NotificationWatcher watcher;

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.setContext(this);
		tracker = al.a(getApplicationContext()).a("UA-00000000-0");
		AnalyticsHelper.initialize(AppContext.getContext(), tracker);
		SharedPreferences prefs = getSharedPreferences("WallpaperPrefs", AnalyticsHelper.prefsMode);
		firstTimeTracked = prefs.getBoolean("firsttimetracked", false);
		upsellLaunched = prefs.getBoolean("pref_upsell_launched", false);
		renderer = new LiveWallpaper(tracker);
		watcher = new NotificationWatcher(this, (LiveWallpaper) renderer);
		watcher.start();
	}

	@Override
	public Engine onCreateEngine() {
		return new ShieldEngine(this);
	}

	@Override
	public void onDestroy() {
		watcher.stop();
		super.onDestroy();
	}
}
