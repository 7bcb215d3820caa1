// Stand-in for the ad network SDK's Ad type (com.facebook.ads, an ad service that is not rebuilt).
package com.facebook.ads;

public interface Ad {
}
