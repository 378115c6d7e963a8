/* Stand-in for the AdMob banner (an ad service; only AndroidX builds are served): a plain View. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
