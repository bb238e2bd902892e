/*
 * Looks up the train_list view in source when bind runs, casts it and assigns it to
 * FavTrainFragment's mTrainList; unbind sets the field back to null when the view is torn down.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fensazo.indiantrainlocator.R;

public class FavTrainFragment$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.fragments.FavTrainFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.train_list, "field 'mTrainList'");
    target.mTrainList = finder.castView(view, R.id.train_list, "field 'mTrainList'");
  }

  @Override
  public void unbind(T target) {
    target.mTrainList = null;
  }
}
