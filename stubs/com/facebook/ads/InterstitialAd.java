// Stand-in for the ad network SDK's interstitial ad (com.facebook.ads, an ad service that is not
// rebuilt): no ad service answers on this host, so no interstitial loads and none shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
