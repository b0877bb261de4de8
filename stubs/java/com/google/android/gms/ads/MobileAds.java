// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads, an ad service not served
// here): initialising it does nothing, and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
