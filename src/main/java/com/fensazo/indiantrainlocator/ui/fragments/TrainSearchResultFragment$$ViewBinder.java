/*
 * Binds the result list view by id into mTrainList, failing if the layout lacks it, and clears
 * that reference on unbind.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class TrainSearchResultFragment$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.fragments.TrainSearchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.train_list, "field 'mTrainList'");
    target.mTrainList = finder.castView(view, R.id.train_list, "field 'mTrainList'");
  }

  @Override public void unbind(T target) {
    target.mTrainList = null;
  }
}
