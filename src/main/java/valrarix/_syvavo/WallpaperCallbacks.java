/*
 * Single callback giving the horizontal and vertical scroll offsets as floats.
 */
package valrarix._syvavo;

/**
 * Home-screen scrolling the wallpaper engine reports to its renderer.
 */
public interface WallpaperCallbacks {
	public void onScrolled(float xOffset, float yOffset);
}
