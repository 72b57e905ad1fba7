package syvavo.capamerica2.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.vending.billing.Billing;

import valrarix._engine30.AppContext;

/**
 * The app's view of the store: what is bought, whether the store can be reached and which apps
 * are installed.
 */
public class MarketAccess {
	public static boolean isPurchased() {
		return Billing.isPurchased();
	}

	/** The paid entries of the settings. */
	public static boolean isUnlocked() {
		return isPurchased();
	}

	/** The contact avatar entry. */
	public static boolean isAvatarUnlocked() {
		return isPurchased();
	}

	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager)AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** marketData is the package name of the promoted app. */
	public static boolean isInstalled(String marketData) {
		try {
			AppContext.getContext().getPackageManager().getPackageInfo(marketData, 0);
			return true;
		}
		catch(PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens this app's page in the store, where the purchase is made. */
	public static void purchase(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
