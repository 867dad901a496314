// Stand-in for the Google Mobile Ads SDK (not served here); it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No fill: the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
