package com.google.android.gms.ads;
// Stand-in for Play services ads' AdView: an empty view group (no height, as with no ad) that
// loads no ad.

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

    public void loadAd(AdRequest request) {
    }
}
