// Stand-in for the engine's GL wallpaper service base (valrarix._engine30.GLWallpaperService): holds the renderer its engines drive.
package valrarix._engine30;

import android.service.wallpaper.WallpaperService;

public abstract class GLWallpaperService extends WallpaperService {
	public WallpaperRenderer renderer;
}
