package com.fensazo.indiantrainlocator.util;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the pager adapters that build one fragment page per item.
 */
public abstract class SparseFragmentPagerAdapter extends FragmentPagerAdapter {
    public SparseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
