/*
 * Tests the upsell flow, which depends on whether Billing reports the app as purchased. An unpaid
 * wallpaper opens UpsellActivity on its first start and records that in pref_upsell_launched, so a
 * second start opens nothing. An unpaid install also shows ShieldScene with the voice off, and its
 * scene preference is locked on "capshield". A purchased wallpaper never opens the upsell.
 */
package syvavo.capamerica2.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.Billing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import syvavo.capamerica2.market.UpsellActivity;
import valrarix._syvavo.preference.UpsellListPreference;

@RunWith(RobolectricTestRunner.class)
public class UpsellTest {
	@After
	public void tearDown() {
		// The purchase flag is static state that lasts beyond one test, so it is reset after each
		// test to give the others an unpaid install.
		Billing.setPurchased(false);
	}

	@Test
	public void unpurchasedWallpaperOpensTheUpsellOnce() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		WallpaperService service = Robolectric.setupService(WallpaperService.class);
		WallpaperServiceTest.start(service);
		assertEquals(UpsellActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertTrue(WallpaperServiceTest.prefs().getBoolean("pref_upsell_launched", false));

		// The pref written by the first start is still set, so a new service's start launches
		// nothing.
		WallpaperServiceTest.start(Robolectric.setupService(WallpaperService.class));
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void freshUnpaidInstallShowsTheFreeSceneWithTheVoiceOff() throws Exception {
		WallpaperService service = Robolectric.setupService(WallpaperService.class);
		WallpaperServiceTest.start(service);
		assertTrue(WallpaperServiceTest.field(service.renderer, "primaryScene") instanceof ShieldScene);
		assertFalse(((LiveWallpaper)service.renderer).soundsEnabled);

		// The settings screen is built separately from the service to check that an unpaid user
		// cannot change the scene.
		UpsellListPreference scene = (UpsellListPreference)Robolectric.buildActivity(WallpaperSettings.class).setup().get().findPreference("pref_scene");
		assertTrue(scene.isLocked());
		assertEquals("capshield", scene.getValue());
	}

	@Test
	public void purchasedWallpaperOpensNoUpsell() throws Exception {
		Billing.setPurchased(true);
		WallpaperServiceTest.start(Robolectric.setupService(WallpaperService.class));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
