// Stand-in for the ad network SDK's banner colours (com.facebook.ads, an ad service that is not rebuilt).
// The placeholder banner has no button, so only its background and title colours are kept.
package com.facebook.ads;

public class NativeAdViewAttributes {
    public int backgroundColor;
    public int titleTextColor;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonBorderColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        return this;
    }
}
