// Stand-in for the ad network SDK's banner colours (com.facebook.ads, an ad service that is not rebuilt).
package com.facebook.ads;

public class NativeAdViewAttributes {
    public int backgroundColor;
    public int titleTextColor;
    public int buttonTextColor;
    public int buttonBorderColor;
    public int buttonColor;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonBorderColor(int color) {
        buttonBorderColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        buttonColor = color;
        return this;
    }
}
