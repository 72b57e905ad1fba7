package syvavo.capamerica2.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import syvavo.capamerica2.AnalyticsHelper;

import valrarix._engine30.GLEngine;

/** The wallpaper on a 1080x1920 portrait surface: the settings icon is drawn at (939, 328), the collar at (540, 815). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTouchTest {
	private WallpaperService service;
	private GLEngine engine;
	private LiveWallpaper wallpaper;

	@Before
	public void start() {
		RuntimeEnvironment.getApplication().getSharedPreferences("WallpaperPrefs", AnalyticsHelper.prefsMode).edit().putString("pref_scene", "cap").commit();
		service = Robolectric.setupService(WallpaperService.class);
		engine = new GLEngine(service);
		engine.setRenderContinuously(true);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 1080, 1920);
		// The stub's frame loop runs only when continuous, with a surface and visible, so this
		// call posts the first frame.
		engine.onVisibilityChanged(true);
		wallpaper = (LiveWallpaper)service.renderer;
		frames(0.2f);
	}

	private void frames(float seconds) {
		// Each stub frame reloads the settings and reposts after 1000 / frame rate ms, so idling
		// the looper for a span runs that span's frames.
		ShadowLooper.idleMainLooper((long)(seconds * 1000), TimeUnit.MILLISECONDS);
	}

	private Intent tap(float x, float y) {
		wallpaper.dispatchTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only the object's own class, not inherited fields.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void iconTapOpensSettingsOnceInTwoSeconds() {
		Intent intent = tap(939, 328);
		assertEquals(WallpaperSettings.class.getName(), intent.getComponent().getClassName());
		assertNull(tap(939, 328));
		frames(2.1f);
		assertNotNull(tap(939, 328));
	}

	@Test
	public void tapBesideTheIconOrWithTheIconOffDoesNothing() {
		assertNull(tap(939, 500));
		service.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.prefsMode).edit().putBoolean("pref_settingsicon", false).commit();
		// One frame is enough for the icon switch to take effect, since each frame reloads the
		// settings.
		frames(0.1f);
		assertNull(tap(939, 328));
	}

	@Test
	public void iconFadesOutAndScrollingBringsItBack() {
		frames(4.1f);
		assertNull(tap(939, 328));
		engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
		frames(0.2f);
		assertNotNull(tap(939, 328));
	}

	@Test
	public void collarTapRequestsTheTouchClip() throws Exception {
		Object clips = field(field(wallpaper, "primaryScene"), "stateMachine");
		tap(540, 1300);
		assertEquals(AnimState.IDLE, field(clips, "state"));
		tap(540, 815);
		assertEquals(AnimState.TOUCH, field(clips, "state"));
	}
}
