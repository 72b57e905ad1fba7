/*
 * Runs the app's entry points one after another and prints what each one shows, so it is a
 * walkthrough rather than a set of assertions. The walkthrough has four stops: the tutorial pager,
 * the how-to launcher, the live wallpaper engine on an unpaid install, and the clock widget. It
 * reuses WallpaperServiceTest's static start, field and touch helpers to drive the engine and read
 * private scene state. Only MediaPlayer sources and view texts are reported. An unexpected null or
 * a wrong scene type stops the run with an exception.
 */
package syvavo.capamerica2.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import syvavo.capamerica2.HowToActivity;
import syvavo.capamerica2.TutorialActivity;
import syvavo.capamerica2.appwidget.ClockAppWidgetProvider;
import syvavo.capamerica2.appwidget.ClockAppWidgetService;
import valrarix._engine30.Vector3;

/** The README's start: runs the app's entries under Robolectric as Android would and prints what each shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		// Every data source the app gives a MediaPlayer is printed. The shadow player treats each
		// one as 100 ms long with no preparation delay, so sounds finish quickly under the idled
		// looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			System.out.println("  plays " + source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});

		System.out.println("== launcher: TutorialActivity");
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		// Runs the work posted during setup so the pager has attached its first page before child
		// 0 is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pager = tutorial.findViewById(syvavo.capamerica2.R.id.tutorial_pager);
		System.out.println("  pages: " + ((android.support.v4.view.ViewPager) pager).getAdapter().getCount() + ", showing: " + texts(pager.getChildAt(0)));

		System.out.println("== launcher: HowToActivity");
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		// HowToActivity starts another activity while it is created. The recorded intent is
		// printed together with whether the activity then finishes itself.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		System.out.println("  starts " + chooser.getAction() + " " + chooser.getExtras() + ", finishing: " + howTo.isFinishing());

		System.out.println("== live wallpaper: WallpaperService, an unpaid install");
		WallpaperService service = Robolectric.setupService(WallpaperService.class);
		// start attaches the engine, gives it a 1080x1920 surface and makes it visible. The 5 s
		// idle then runs everything the engine posts in that time.
		Engine engine = WallpaperServiceTest.start(service);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// The cast assumes the unpaid default scene is a ShieldScene, which UpsellTest also
		// asserts. Any other scene throws ClassCastException here.
		ShieldScene scene = WallpaperServiceTest.field(service.renderer, "primaryScene");
		Object icon = WallpaperServiceTest.field(service.renderer, "overlayScene");
		System.out.println("  scene " + scene.getClass().getSimpleName() + ", voice " + (((LiveWallpaper) service.renderer).soundsEnabled ? "on" : "off")
			+ ", settings icon energy " + WallpaperServiceTest.field(icon, "energy"));
		// 540,960 is the centre of the 1080x1920 surface. Each touch is followed by a 100 ms idle,
		// so down and up are handled as a short tap.
		WallpaperServiceTest.touch(engine, MotionEvent.ACTION_DOWN, 540, 960);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		WallpaperServiceTest.touch(engine, MotionEvent.ACTION_UP, 540, 960);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Vector3 hit = WallpaperServiceTest.field(scene, "hitPoint");
		List<?> sparks = WallpaperServiceTest.field(WallpaperServiceTest.field(scene, "sparks"), "updaters");
		System.out.println("  tap on the shield at 540,960: hit at " + hit.x + "," + hit.y + "," + hit.z + ", sparks " + sparks.size());
		// An xOffset of 1 with a 0.25 step puts the view on the last of five home screens (0,
		// 0.25, 0.5, 0.75, 1).
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		System.out.println("  after a scroll: settings icon energy " + WallpaperServiceTest.field(icon, "energy"));

		System.out.println("== home screen: clock widget");
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(ClockAppWidgetProvider.class, syvavo.capamerica2.R.layout.appwidget_clock_promo_layout);
		ClockAppWidgetService clock = Robolectric.buildService(ClockAppWidgetService.class).create().get();
		// Robolectric records started services but does not run them. The loop therefore hands
		// each recorded intent to onStartCommand until the queue returns null.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) clock.onStartCommand(i, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("  widget " + id + " shows: " + texts(widgets.getViewFor(id)));
	}

	/** The texts a view shows: TextViews' text and the text drawn into ImageViews. */
	private static String texts(View view) {
		// Walks the tree depth first and joins the results in child order. For example, a group
		// holding a TextView "12:00" and an ImageView described "alarm" yields "[12:00] [alarm] ".
		// Views of any other kind add an empty string.
		if (view instanceof ViewGroup) {
			StringBuilder all = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
			return all.toString();
		}
		// Checked before ImageView, so buttons and other TextView subclasses report their text.
		if (view instanceof android.widget.TextView) return "[" + ((android.widget.TextView) view).getText() + "] ";
		if (view instanceof ImageView && view.getContentDescription() != null) return "[" + view.getContentDescription() + "] ";
		return "";
	}
}
