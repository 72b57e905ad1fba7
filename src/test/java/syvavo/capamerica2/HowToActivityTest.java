/*
 * HowToActivity, once set up, starts the live wallpaper chooser with the app's WallpaperService
 * preselected through the component extra. It also shows a toast naming the wallpaper to pick and
 * finishes itself in the same pass.
 */
package syvavo.capamerica2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {
	@Test
	public void opensTheLiveWallpaperChooserOnTheServiceAndCloses() {
		HowToActivity activity = Robolectric.buildActivity(HowToActivity.class).setup().get();
		// The shadow application records started intents, so the chooser intent can be read back
		// without launching anything.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName("syvavo.capamerica2", "syvavo.capamerica2.wallpaper.WallpaperService"),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertEquals("Select Shield Live Wallpaper from the list", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
