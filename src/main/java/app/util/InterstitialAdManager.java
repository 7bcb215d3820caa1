package app.util;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Holds the app's one interstitial ad. It is loaded once at start (loadInterstitialAd) and shown
 * by the screens that open a player.
 */
public final class InterstitialAdManager {
    public static InterstitialAd interstitialAd;

    private InterstitialAdManager() {
    }

    public static void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
    }

    /** Shows the ad only when it has loaded and has not been shown yet. */
    public static void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        }
    }
}
