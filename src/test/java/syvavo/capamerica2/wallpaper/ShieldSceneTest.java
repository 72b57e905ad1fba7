/*
 * Tests the shield scene in two ways. One test drives it through the full wallpaper engine, and
 * the others call ShieldScene, SpherePlane, CollisionTests and SparkSystem directly. Private state
 * such as the model matrix, spin angle, collider and live sparks is read by reflection. The checks
 * cover drag rotation, release settling onto 72 degree stops, tap hit points and sparks, and
 * wobble continuity over a long run. The collision tests use a fixed shield made of a sphere of
 * radius 80 whose front is cut by a plane at z = -6. Every played sound source is collected in
 * played, so assertions can check exactly which sounds ran.
 */
package syvavo.capamerica2.wallpaper;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import syvavo.capamerica2.R;
import valrarix._engine30.Matrix4;
import valrarix._engine30.Renderer;
import valrarix._engine30.SceneObject;
import valrarix._engine30.Vector3;

@RunWith(RobolectricTestRunner.class)
public class ShieldSceneTest {
	/**
	 * Filled by the media provider installed in setUp. Each JUnit test gets a fresh instance, so
	 * the list starts empty for every test.
	 */
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(50, 0);
		});
	}

	/**
	 * Looks the field up on the class that declares it, so private superclass fields such as
	 * SceneObject's updaters can be read.
	 */
	private static Object get(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@SuppressWarnings("unchecked")
	private static List<BouncingSprite> live(SparkSystem s) throws Exception {
		// The updaters list holds the sparks that are currently live.
		return (List<BouncingSprite>) get(s, SceneObject.class, "updaters");
	}

	private static void touch(android.service.wallpaper.WallpaperService.Engine e, int action, float x, float y) {
		e.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		// Each touch is followed by 100 ms of looper time, so the engine has handled it before the
		// test reads any state.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** The shield's turn about z in degrees, from the model matrix it is drawn with. */
	private static double angle(ShieldScene s) throws Exception {
		// In this column-major matrix, m[0] = cos θ and m[1] = sin θ for a turn about z, so atan2
		// returns θ.
		Matrix4 m = (Matrix4) get(s, ShieldScene.class, "modelMatrix");
		return Math.toDegrees(Math.atan2(m.m[1], m.m[0]));
	}

	@Test
	public void dragTurnsReleaseSettlesTapThrowsSparks() throws Exception {
		// Selects the shield scene with sound effects on, so the tap later in the test has a sound
		// to play.
		RuntimeEnvironment.getApplication().getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE).edit()
			.putString("pref_scene", "capshield").putBoolean("pref_soundfx", true).commit();
		WallpaperService service = Robolectric.setupService(WallpaperService.class);
		android.service.wallpaper.WallpaperService.Engine engine = WallpaperServiceTest.start(service);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShieldScene scene = (ShieldScene) get(service.renderer, LiveWallpaper.class, "primaryScene");
		SparkSystem sparks = (SparkSystem) get(scene, ShieldScene.class, "sparks");

		// a press below the shield (its ray meets the sphere behind the plane) throws nothing
		touch(engine, MotionEvent.ACTION_DOWN, 200, 1850);
		assertTrue(live(sparks).isEmpty());
		assertTrue(played.isEmpty());

		// dragging 360 px of the 1920 px side turns the shield 33.75 degrees
		double before = angle(scene);
		touch(engine, MotionEvent.ACTION_MOVE, 560, 1850);
		// The move is 560 - 200 = 360 px. At 180 degrees per 1920 px that is 360 / 1920 × 180 =
		// 33.75 degrees.
		assertEquals(33.75, angle(scene) - before, 0.1);

		// the fling decelerates and settles on a 72 degree stop
		touch(engine, MotionEvent.ACTION_UP, 560, 1850);
		// Nine seconds is long enough for the fling and the settle to finish.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		double settled = angle(scene);
		assertNotEquals(before, settled, 1);
		double stops = settled / 72;
		// The final angle divided by 72 must be within 0.01 of a whole number, so the shield rests
		// on a stop.
		assertEquals(Math.round(stops), stops, 0.01);

		// a tap in the middle meets the shield: sparks from the hit point and a ricochet
		touch(engine, MotionEvent.ACTION_DOWN, 540, 960);
		touch(engine, MotionEvent.ACTION_UP, 540, 960);
		Vector3 hit = (Vector3) get(scene, ShieldScene.class, "hitPoint");
		// The centre tap must hit near the origin, which is the front of the shield.
		assertTrue(hit.length() < 3);
		assertEquals(10, live(sparks).size());
		for (BouncingSprite s : live(sparks)) {
			assertTrue(Vector3.distance(hit.x, hit.y, hit.z, s.position.x, s.position.y, s.position.z) < 8);
		}
		// A ricochet is the only sound played, because the earlier miss played nothing.
		assertEquals(Arrays.asList(DataSource.toDataSource("android.resource://syvavo.capamerica2/" + R.raw.ricochet01)), played);
	}

	/** Drags by the given degrees, holds still, releases and lets the tween run. */
	private static float settle(float degrees) throws Exception {
		ShieldScene s = new ShieldScene();
		s.onSurfaceChanged(new Renderer(), 1080, 1920);
		// Converts degrees to a finger x at 180 degrees per 1920 px, starting from 960. For
		// example, 30 degrees gives x = 1280.
		float x = 960 + degrees / 180 * 1920;
		s.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 960, 1850, 0), 1080, 1920);
		s.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 1850, 0), 1080, 1920);
		// Repeats the move at the same point so the last motion before release is zero and the
		// release carries no fling speed.
		s.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 1850, 0), 1080, 1920);
		s.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1850, 0), 1080, 1920);
		// Forty ticks of 1/30 s give 1.33 s of animation for the settle.
		for (int i = 0; i < 40; i++) s.onTick(1 / 30f, 0);
		return (Float) get(s, ShieldScene.class, "spinAngle");
	}

	@Test
	public void releaseSettlesOnNearestStop() throws Exception {
		// The stops are 72 degrees apart, so the midpoint is 36. A 30 degree drag returns to 0,
		// and a 50 degree drag goes on to 72; the negative drags mirror this.
		assertEquals(0, settle(30), 0.001);
		assertEquals(72, settle(50), 0.001);
		assertEquals(-72, settle(-50), 0.001);
		assertEquals(0, settle(-30), 0.001);
	}

	@Test
	public void wobbleStaysSmoothAcrossTheSixMinuteMark() throws Exception {
		ShieldScene s = new ShieldScene();
		s.onSurfaceChanged(new Renderer(), 1080, 1920);
		Matrix4 m = (Matrix4) get(s, ShieldScene.class, "modelMatrix");
		double tilt = 0, height = 0;
		// 30 × 365 ticks at 1/30 s is 365 s, which runs just past six minutes.
		for (int i = 0; i < 30 * 365; i++) {
			s.onTick(1 / 30f, 0);
			// Tilt is the turn about x, taken from m[5] (cos) and m[6] (sin). m[14] is the z
			// translation.
			double nextTilt = Math.toDegrees(Math.atan2(m.m[6], m.m[5])), nextHeight = m.m[14];
			if (i > 0) {
				// Consecutive frames may differ by at most 0.06 degrees of tilt and 0.04 units of
				// translation, so any jump in the wobble fails.
				assertEquals("tilt at tick " + i, tilt, nextTilt, 0.06);
				assertEquals("height at tick " + i, height, nextHeight, 0.04);
			}
			tilt = nextTilt;
			height = nextHeight;
		}
	}

	@Test
	public void colliderFollowsShieldWithoutDrifting() throws Exception {
		ShieldScene s = new ShieldScene();
		s.onSurfaceChanged(new Renderer(), 1080, 1920);
		// After 2 s of wobble, the collider's plane normal must still face +z and its sphere
		// centre must still sit near z = -80.
		for (int i = 0; i < 60; i++) s.onTick(1 / 30f, 0);
		SpherePlane collider = (SpherePlane) get(s, ShieldScene.class, "collider");
		assertEquals(1, collider.plane.normal.z, 0.001);
		assertEquals(-80, collider.sphere.center.z, 2);
	}

	private static SpherePlane shield() {
		SpherePlane sp = new SpherePlane();
		// The sphere's front surface is at z = 0. The plane keeps only the part between z = -6 and
		// z = 0, and that part is the hittable shield.
		sp.sphere.radius = 80;
		sp.sphere.center.set(0, 0, -80);
		sp.plane.point.set(0, 0, -6);
		sp.plane.normal.set(0, 0, 1);
		return sp;
	}

	@Test
	public void sweepHitsSphereOnlyInFrontOfPlane() {
		SpherePlane sp = shield();
		Motion m = new Motion();
		Vector3 out = new Vector3(), n = new Vector3();
		m.position.set(0, 0, 50);
		m.velocity.set(0, 0, -1);
		// A ray from z = 50 heading in -z meets the sphere's front at z = 0, with normal +z.
		assertTrue(CollisionTests.sweepSpherePlane(out, n, sp, m));
		assertEquals(0, out.z, 0.001);
		assertEquals(1, n.z, 0.001);
		// meets the sphere below the plane
		m.position.set(0, -200, -20);
		m.velocity.set(0, 1, 0);
		assertFalse(CollisionTests.sweepSpherePlane(out, n, sp, m));
		// passes beside the sphere; sphere behind the start
		m.position.set(100, 0, 50);
		m.velocity.set(0, 0, -1);
		assertFalse(CollisionTests.sweepSpherePlane(out, n, sp, m));
		m.position.set(0, 0, 50);
		// This ray moves away from the sphere.
		m.velocity.set(0, 0, 1);
		assertFalse(CollisionTests.sweepSpherePlane(out, n, sp, m));
		// from inside, the exit point
		m.position.set(0, 0, -3);
		assertTrue(CollisionTests.sweepSpherePlane(out, n, sp, m));
		assertEquals(0, out.z, 0.001);
	}

	@Test
	public void touchOnlyInsideSphereInFrontOfPlane() {
		SpherePlane sp = shield();
		Vector3 out = new Vector3(), n = new Vector3();
		// z = -2 is inside the sphere and in front of the plane, so the point is reported on the
		// surface at z = 0 with normal +z. z = -10 is behind the plane, and z = 1 is outside the
		// sphere.
		assertTrue(CollisionTests.touchSpherePlane(out, n, sp, new Vector3(0, 0, -2)));
		assertEquals(0, out.z, 0.001);
		assertEquals(1, n.z, 0.001);
		assertFalse(CollisionTests.touchSpherePlane(out, n, sp, new Vector3(0, 0, -10)));
		assertFalse(CollisionTests.touchSpherePlane(out, n, sp, new Vector3(0, 0, 1)));
	}

	@Test
	public void sparksFallBounceOffShieldAndExpire() throws Exception {
		SparkSystem sparks = new SparkSystem();
		sparks.collider = shield();
		// Gravity pulls along -z, back toward the shield. Sparks start at the origin, on the
		// shield's front, aimed along +z.
		sparks.gravity.set(0, 0, -30);
		sparks.setPosition(new Vector3(), new Vector3(0, 0, 1));
		sparks.emitting = true;
		for (int i = 0; i < 90; i++) {
			sparks.update(1 / 30f);
			for (BouncingSprite s : live(sparks)) {
				// For 3 s, no spark may go more than 0.01 inside the sphere's surface.
				assertTrue(Vector3.distance(0, 0, -80, s.position.x, s.position.y, s.position.z) > 79.99);
			}
		}
		// Ten sparks are live after 90 ticks, and each has bounced at least once.
		assertEquals(10, live(sparks).size());
		for (BouncingSprite s : live(sparks)) assertTrue(s.bounceCount >= 1);
		// After 31 more ticks, about 4.03 s in all, every spark has expired.
		for (int i = 0; i < 31; i++) sparks.update(1 / 30f);
		assertTrue(live(sparks).isEmpty());
	}
}
