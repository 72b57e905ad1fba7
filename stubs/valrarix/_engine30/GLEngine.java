// Stand-in for the engine's GL wallpaper engine (valrarix._engine30.GLEngine): no GL; runs the renderer's frames on the main looper while visible and hands it the surface, visibility, offsets and gestures.
package valrarix._engine30;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

public class GLEngine extends WallpaperService.Engine {
	private final WallpaperRenderer renderer;
	private final int touchSlop;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean continuous = false;
	private boolean visible = false;
	private boolean hasSurface = false;
	private boolean xOffsets = true;
	private boolean yOffsets = true;
	private float downX = 0;
	private boolean swiping = false;
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			drawFrame();
		}
	};

	public GLEngine(GLWallpaperService service) {
		service.super();
		this.renderer = service.renderer;
		this.touchSlop = ViewConfiguration.get(service).getScaledTouchSlop();
	}

	public void setRenderContinuously(boolean continuous) {
		this.continuous = continuous;
		schedule();
	}

	/** Whether horizontal and vertical wallpaper offsets reach the renderer; a disabled one reads 0. */
	public void setOffsetOptions(boolean horizontal, boolean vertical) {
		this.xOffsets = horizontal;
		this.yOffsets = vertical;
	}

	private void schedule() {
		handler.removeCallbacks(frame);
		if (continuous && visible && hasSurface) {
			handler.post(frame);
		}
	}

	private void drawFrame() {
		if (renderer.getSurfaceWidth() > 0 && renderer.getSurfaceHeight() > 0) {
			renderer.reloadSettings();
		}
		if (continuous && visible && hasSurface) {
			handler.postDelayed(frame, (long) (1000 / renderer.getFrameRate()));
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		hasSurface = true;
		renderer.createOverlay();
		schedule();
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		renderer.setSurfaceSize(width, height);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		schedule();
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		this.visible = visible;
		if (visible) {
			renderer.onResume();
		} else {
			renderer.onPause();
		}
		schedule();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
		super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
		renderer.onScrolled(xOffsets ? xOffset : 0, yOffsets ? yOffset : 0);
	}

	/** A press and release within the touch slop is a tap; a horizontal drag is a swipe along the screen width. */
	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		float dx = Math.abs(event.getX() - downX);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			swiping |= dx > touchSlop;
			if (swiping) {
				renderer.onSwipe(Math.min(1f, dx / renderer.getSurfaceWidth()), false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				renderer.onSwipe(1f, true);
			} else {
				renderer.onTap();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		hasSurface = false;
		schedule();
		super.onDestroy();
	}
}
