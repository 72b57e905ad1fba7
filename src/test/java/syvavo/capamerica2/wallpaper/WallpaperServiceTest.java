/*
 * Holds the shared wallpaper-test helpers and tests the engine and animation core. The helpers are
 * a recording media provider, prefs(), start(), reflective field reads and touch(), and
 * NotificationWatcherTest, UpsellTest and AppStart reuse them. One test runs the cap scene through
 * a whole host session: idle clips, a collar touch, a scroll, and hiding and showing the
 * wallpaper. The others exercise clip timing, the state controller's priorities, the random picker
 * and the shield shader choice. played is static, so every caller must run setUp first to clear it
 * and to install the provider that fills it.
 */
package syvavo.capamerica2.wallpaper;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import syvavo.capamerica2.R;
import valrarix._engine30.Renderer;
import valrarix._engine30.Vector4;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
	/**
	 * Static so other test classes can query it through played(int). It is shared by every test in
	 * the JVM run, so only setUp keeps one test's sounds from leaking into the next.
	 */
	static final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUp() {
		played.clear();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(50, 0);
		});
	}

	static boolean played(int res) {
		// Sounds are compared by their android.resource URI, built from the package and the raw
		// resource id.
		return played.contains(DataSource.toDataSource("android.resource://syvavo.capamerica2/" + res));
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
	}

	/** Binds the service and runs its engine as the host does: created, surface 1080x1920, shown. */
	static Engine start(WallpaperService service) throws Exception {
		Engine engine = WallpaperHost.attach(service);
		// The calls follow the host's order: create, then surface created, then size, then
		// visible. Changing the order would hand the engine a surface before it exists.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		// 100 ms of looper time lets the first frames run before the caller inspects the scene.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return engine;
	}

	static <T> T field(Object o, String name) {
		// Generic, so callers get the field's type without a cast. A wrong type surfaces as
		// ClassCastException where the result is used.
		return ReflectionHelpers.getField(o, name);
	}

	static AnimationClip current(MainScene scene) {
		return field(field(scene, "stateMachine"), "current");
	}

	static void touch(Engine engine, int action, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void capSceneRunsOnTheWallpaperHost() throws Exception {
		prefs().edit().putString("pref_scene", "cap").putBoolean("pref_soundfx", true).commit();
		WallpaperService service = Robolectric.setupService(WallpaperService.class);
		Engine engine = start(service);
		MainScene scene = field(service.renderer, "primaryScene");

		// idle clips follow one another
		Set<AnimationClip> clips = new HashSet<AnimationClip>();
		// Samples the current clip every 33 ms for up to about 20 s of looper time, and stops once
		// three different clips have been seen.
		for (int i = 0; i < 600 && clips.size() < 3; i++) {
			clips.add(current(scene));
			ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
		}
		assertEquals(3, clips.size());

		// a press on the projected collar requests TOUCH; of its two clips "charge" ends with dash
		for (int i = 0; i < 2 && !played(R.raw.dash); i++) {
			Vector4 collar = field(scene, "touchCenter");
			// touchCenter is in normalised device coordinates. x maps from [-1, 1] to 0 to 1080,
			// and y is flipped because screen y grows downward, so (0, 0) maps to 540, 960.
			touch(engine, MotionEvent.ACTION_DOWN, (collar.x + 1) / 2 * 1080, (1 - collar.y) / 2 * 1920);
			touch(engine, MotionEvent.ACTION_UP, (collar.x + 1) / 2 * 1080, (1 - collar.y) / 2 * 1920);
			assertEquals(AnimState.TOUCH, field(field(scene, "stateMachine"), "state"));
			// Twenty seconds lets the TOUCH clip run out before any second press.
			ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		}
		assertTrue(played(R.raw.dash));

		// scrolling to the last home screen turns the camera
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// At xOffset 1, the camera's yaw ends past 40 degrees.
		assertTrue(scene.camera.getYaw() > 40f);

		// hidden: the display time is tracked; a scene chosen meanwhile shows at the next frame
		engine.onVisibilityChanged(false);
		// The timing event is logged synchronously when the wallpaper is hidden, so it is checked
		// before any idle.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("timing LWP display time")));
		prefs().edit().putString("pref_scene", "capshield").commit();
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(field(service.renderer, "primaryScene") instanceof ShieldScene);
		// The install event is logged once across hiding, showing again and changing scene.
		assertEquals(1, ShadowLog.getLogsForTag("AdsTracker").stream().filter(l -> l.msg.contains("LWP_INSTALL")).count());
	}

	/**
	 * Records each event with its clip's duration so the clips in a test can be told apart.
	 */
	static class Recorder extends NoOpAnimationListener {
		final List<String> events = new ArrayList<String>();

		@Override
		public void onStart(AnimationClip anim) {
			events.add("start " + anim.getDuration());
		}

		@Override
		public void onFinish(AnimationClip anim) {
			events.add("finish " + anim.getDuration());
		}

		@Override
		public void onReset(AnimationClip anim) {
			events.add("reset " + anim.getDuration());
		}
	}

	@Test
	public void clipRunsItsWindowThenItsChildrenTogether() {
		Recorder r = new Recorder();
		ConstantAnimation parent = new ConstantAnimation(1f);
		ConstantAnimation a = new ConstantAnimation(0.5f);
		ConstantAnimation b = new ConstantAnimation(2f);
		parent.addChild(a);
		parent.addChild(b);
		parent.addListener(r);
		a.addListener(r);
		b.addListener(r);
		// The total is the parent's own window plus its longest child: 1 + max(0.5, 2) = 3.
		assertEquals(3f, parent.getTotalDuration(), 1e-6);

		parent.advance(0.6f);
		assertEquals("[start 1.0]", r.events.toString());
		parent.advance(0.6f);
		// At 1.2 s the parent's 1 s window ends, and both children start together with the 0.2 s
		// overflow.
		assertEquals("[start 1.0, finish 1.0, start 0.5, start 2.0]", r.events.toString());
		assertEquals(0.2f, a.getElapsed(), 1e-6);
		// Clipped time stops at the parent's duration, while getElapsed keeps counting.
		assertEquals(1f, parent.getClippedTime(), 1e-6);
		parent.advance(1.7f);
		// At 2.9 s, b has run 1.9 of its 2 s. The extra 0.2 s brings it to 2.1 and completes the
		// whole tree.
		assertFalse(parent.isFullyComplete());
		parent.advance(0.2f);
		assertTrue(parent.isFullyComplete());
		assertEquals(3.1f, parent.getElapsed(), 1e-5);

		r.events.clear();
		parent.reset();
		// Reset reaches the parent first and then each child in the order they were added.
		assertEquals("[reset 1.0, reset 0.5, reset 2.0]", r.events.toString());
		assertEquals(0f, b.getElapsed(), 0);
		parent.advance(0f);
		// Index 3 is the first event after the three resets. Advancing by zero restarts the
		// parent.
		assertEquals("start 1.0", r.events.get(3));
	}

	@Test
	public void controllerPlaysTheHighestRequestThenFallsBackToIdle() {
		Recorder r = new Recorder();
		AnimationController controller = new AnimationController();
		// Durations are indexed by state ordinal. The first start is 1.0 with nothing requested,
		// so the ordinal-0 state is the fallback that plays by itself.
		float[] durations = { 1f, 2f, 3f, 0f, 4f };
		for (AnimState s : AnimState.values()) {
			AnimationClip clip = new ConstantAnimation(durations[s.ordinal()]);
			clip.addListener(r);
			controller.addAnimation(s, clip);
		}
		controller.update(0.5f);
		controller.requestState(AnimState.TOUCH);
		// The later IDLE request does not displace TOUCH, which starts at the next update as the 2
		// s clip.
		controller.requestState(AnimState.IDLE);
		controller.update(0.6f);
		controller.requestState(AnimState.NOTIFY_SMS);
		controller.requestState(AnimState.TOUCH);
		controller.requestState(AnimState.NOTIFY_CALL);
		controller.update(2f);
		controller.update(4f);
		r.events.removeIf(e -> !e.startsWith("start"));
		// Of the three queued requests only the 4 s clip starts, and the 3 s one never does. When
		// it ends, the controller falls back to the 1 s clip.
		assertEquals("[start 1.0, start 2.0, start 4.0, start 1.0]", r.events.toString());
	}

	@Test
	public void pickerNeverRepeatsItsLastPick() {
		RandomAnimationPicker picker = new RandomAnimationPicker(null);
		AnimationClip only = new AnimationClip();
		picker.add(only);
		assertSame(only, picker.pick());
		// With a single clip the picker has no alternative, so it returns the same clip again.
		assertSame(only, picker.pick());
		picker.add(new AnimationClip());
		picker.add(new AnimationClip());
		Set<AnimationClip> seen = new HashSet<AnimationClip>();
		AnimationClip last = picker.pick();
		for (int i = 0; i < 100; i++) {
			AnimationClip next = picker.pick();
			// Over 100 picks from three clips, no pick equals the one before it, and all three
			// clips appear.
			assertNotSame(last, next);
			seen.add(last = next);
		}
		assertEquals(3, seen.size());
	}

	@Test
	public void shieldDrawsWithItsOwnShaderWhenNoneIsGiven() {
		Renderer renderer = new Renderer();
		// A body scene is loaded first on the same renderer. The shield must still draw only with
		// its own "shield" shader.
		new CapBodyScene(new String[0]).load(renderer);
		CapShieldScene shield = new CapShieldScene(new String[0]);
		shield.load(renderer);
		List<String> used = new ArrayList<String>();
		shield.render(renderer, (r, shader) -> used.add(shader.name));
		assertEquals(List.of("shield"), used);
	}
}
