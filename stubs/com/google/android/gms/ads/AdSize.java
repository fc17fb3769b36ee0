// Stand-in for Google Mobile Ads' AdSize (play-services-ads, an ad service not rebuilt here).
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Always 50dp here, unlike real smart banners, which vary.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
