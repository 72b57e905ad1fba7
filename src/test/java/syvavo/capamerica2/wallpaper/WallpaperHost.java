/*
 * Builds a wallpaper engine the way the Android host would and gives it a host wrapper object, so
 * it can be driven directly by tests.
 */
package syvavo.capamerica2.wallpaper;

import android.service.wallpaper.WallpaperService.Engine;

import java.lang.reflect.Field;

import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

/** Android's wallpaper host attaches each engine before calling it; Robolectric cannot run that attach, so this sets the (non-preview) attachment it would. */
final class WallpaperHost {
	static Engine attach(WallpaperService service) throws Exception {
		Engine engine = service.onCreateEngine();
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		// allocateInstance creates the wrapper without running any constructor, so all its fields
		// are default values. The engine gets a non-null mIWallpaperEngine and nothing more.
		Object host = ((Unsafe) f.get(null)).allocateInstance(Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", host);
		return engine;
	}
}
