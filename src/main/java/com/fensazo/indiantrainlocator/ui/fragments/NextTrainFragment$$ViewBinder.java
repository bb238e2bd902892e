/*
 * Binds the fragment's list view: bind finds the required train_list view in the source and casts
 * it into mTrainList, and unbind clears that field again.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;

public class NextTrainFragment$$ViewBinder<T extends NextTrainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.train_list, "field 'mTrainList'");
    target.mTrainList = finder.castView(view, R.id.train_list, "field 'mTrainList'");
  }

  @Override
  public void unbind(T target) {
    target.mTrainList = null;
  }
}
