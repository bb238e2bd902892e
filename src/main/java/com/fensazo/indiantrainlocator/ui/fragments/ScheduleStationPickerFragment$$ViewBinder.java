/*
 * Connects ScheduleStationPickerFragment's two view fields to views in its inflated layout and
 * clears them again. bind looks up each view by id and casts it to the field's type, and unbind
 * sets both fields to null so the fragment stops holding views once its view is gone.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class ScheduleStationPickerFragment$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.fragments.ScheduleStationPickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view has this id, and the quoted text names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.schedule_list, "field 'mScheduleList'");
    target.mScheduleList = finder.castView(view, R.id.schedule_list, "field 'mScheduleList'");
    view = finder.findRequiredView(source, R.id.root_container, "field 'mRootContainer'");
    target.mRootContainer = finder.castView(view, R.id.root_container, "field 'mRootContainer'");
  }

  @Override public void unbind(T target) {
    target.mScheduleList = null;
    target.mRootContainer = null;
  }
}
