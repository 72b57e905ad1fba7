// Stand-in for the engine's live wallpaper helper (valrarix._engine30.LiveWallpaperUtil): opens Android's live wallpaper chooser.
package valrarix._engine30;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class LiveWallpaperUtil {
	/** Opens the chooser on packageName + serviceClass (".wallpaper.WallpaperService") and shows the hint. */
	public static void openChooser(Context context, String packageName, String serviceClass, String hint) {
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, packageName + serviceClass));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		Toast.makeText(context, hint, Toast.LENGTH_LONG).show();
	}
}
