package syvavo.capamerica2.market;

/**
 * The purchase offer an unpurchased wallpaper opens once (UpsellLauncher).
 */
public class UpsellActivity extends PromoActivity {
}
