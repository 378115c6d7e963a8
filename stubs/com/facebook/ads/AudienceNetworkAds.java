/* Stand-in for the Audience Network start-up (an ad service, not rebuilt): nothing to start. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
