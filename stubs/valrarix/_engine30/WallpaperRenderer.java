// Stand-in for the engine's wallpaper renderer base (valrarix._engine30.WallpaperRenderer): holds the Renderer and the surface size; GLEngine calls its lifecycle.
package valrarix._engine30;

import android.content.Context;

public abstract class WallpaperRenderer {
	protected final Renderer renderer = new Renderer();
	protected final Context context;
	private int width = 0;
	private int height = 0;

	public WallpaperRenderer() {
		this.context = AppContext.getContext();
	}

	public float getFrameRate() {
		return 30.0f;
	}

	public int getSurfaceWidth() {
		return width;
	}

	public int getSurfaceHeight() {
		return height;
	}

	void setSurfaceSize(int width, int height) {
		this.width = width;
		this.height = height;
		onSceneResize();
	}

	/** Called when the surface is created. */
	public abstract void createOverlay();

	/** Called when the surface size changes. */
	protected abstract void onSceneResize();

	/** Called once a frame: ticks and draws. */
	public abstract void reloadSettings();

	public void onPause() {
	}

	public void onResume() {
	}

	public void onScrolled(float xOffset, float yOffset) {
	}

	public void onTap() {
	}

	public void onSwipe(float position, boolean immediately) {
	}
}
