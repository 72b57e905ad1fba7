/*
 * Launches PromoActivity under Robolectric with launch-mode extra 4, then checks two things: that
 * it shows the avatar promo text, and that its buy button starts a VIEW intent for the app's store
 * page.
 */
package syvavo.capamerica2.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syvavo.capamerica2.R;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {
	@Test
	public void avatarModeOffersThePurchaseInTheStore() {
		Intent intent = new Intent().putExtra("promoactivitylaunchmode", 4);
		PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, intent).setup().get();
		assertEquals(promo.getString(R.string.promo_text_avatar), ((TextView)promo.findViewById(R.id.store_text)).getText().toString());
		promo.findViewById(R.id.store_buy).performClick();
		// getNextStartedActivity removes and returns the intent the click recorded; if the click
		// started nothing it returns null, and the next line fails.
		Intent store = shadowOf(promo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=syvavo.capamerica2", store.getDataString());
	}
}
