/*
 * Binds the pnr_list view from the inflated layout into the fragment's mTrainPNRList field,
 * failing if the layout lacks it. Unbinding clears that field so the fragment keeps no reference
 * to a dropped view.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fensazo.indiantrainlocator.R;

public class PNRListFragment$$ViewBinder<T extends PNRListFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pnr_list, "field 'mTrainPNRList'");
    target.mTrainPNRList = finder.castView(view, R.id.pnr_list, "field 'mTrainPNRList'");
  }

  @Override public void unbind(T target) {
    target.mTrainPNRList = null;
  }
}
