package com.google.android.gms.ads;
// Stand-in for Play services ads' AdView: an empty frame, as the real one is while it has no ad.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; the real AdView fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
