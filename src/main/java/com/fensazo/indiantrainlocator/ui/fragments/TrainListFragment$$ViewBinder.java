/*
 * Connects TrainListFragment's mTrainList field to the train_list view in its inflated layout,
 * failing when that view is missing. unbind sets the field back to null once the fragment's view
 * is destroyed.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class TrainListFragment$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.fragments.TrainListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.train_list, "field 'mTrainList'");
    target.mTrainList = finder.castView(view, R.id.train_list, "field 'mTrainList'");
  }

  @Override public void unbind(T target) {
    target.mTrainList = null;
  }
}
