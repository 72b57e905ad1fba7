// Stand-in for the app store's billing service: nothing can be bought here; it answers unpaid unless a test sets it.
package com.android.vending.billing;

public class Billing {
	private static boolean purchased = false;

	public static boolean isPurchased() {
		return purchased;
	}

	/** Only tests call this. */
	public static void setPurchased(boolean value) {
		purchased = value;
	}
}
