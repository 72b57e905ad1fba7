package syvavo.capamerica2.market;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.a.a.a.al;
import com.google.a.a.a.bh;

import syvavo.capamerica2.R;

/**
 * Offers the purchase. Launch mode 1 ("promoactivitylaunchmode") is the unlock of the paid
 * settings, mode 4 the contact avatar.
 */
public class PromoActivity extends Activity implements View.OnClickListener {
	private bh tracker = null;
	protected int launchMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = al.a(getApplicationContext()).a("UA-00000000-0");
		launchMode = getIntent().getIntExtra("promoactivitylaunchmode", 1);
		setContentView(R.layout.store_layout);
		((TextView)findViewById(R.id.store_text)).setText(launchMode == 4 ? R.string.promo_text_avatar : R.string.promo_text_unlock);
		findViewById(R.id.store_buy).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		tracker.trackEvent("STORE_INTERACTION", "Buy Click", getClass().getSimpleName() + " " + launchMode, 0L);
		MarketAccess.purchase(this);
	}
}
