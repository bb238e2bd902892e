/*
 * Connects the four view fields of TrainRunningFragment to their layout views by id, and clears
 * them again on unbind.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class TrainRunningFragment$$ViewBinder<T extends TrainRunningFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout missing one of these ids fails here with the
   * field named in the message. castView then gives the view the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trainRunning_list, "field 'mTrainRunningList'");
    target.mTrainRunningList = finder.castView(view, R.id.trainRunning_list, "field 'mTrainRunningList'");
    view = finder.findRequiredView(source, R.id.lastUpdated_time, "field 'mLastUpdatedTime'");
    target.mLastUpdatedTime = finder.castView(view, R.id.lastUpdated_time, "field 'mLastUpdatedTime'");
    view = finder.findRequiredView(source, R.id.delay, "field 'mDelay'");
    target.mDelay = finder.castView(view, R.id.delay, "field 'mDelay'");
    view = finder.findRequiredView(source, R.id.notes, "field 'mNotes'");
    target.mNotes = finder.castView(view, R.id.notes, "field 'mNotes'");
  }

  /**
   * Nulling the fields lets code that runs later, such as the delayed scroll in
   * TrainRunningFragment, detect that the view is gone.
   */
  @Override public void unbind(T target) {
    target.mTrainRunningList = null;
    target.mLastUpdatedTime = null;
    target.mDelay = null;
    target.mNotes = null;
  }
}
