/* Stand-in for the Audience Network AdChoices badge (an ad service, not rebuilt): a plain View. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
