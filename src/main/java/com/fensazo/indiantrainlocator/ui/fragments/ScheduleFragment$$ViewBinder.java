/*
 * Binds the schedule_list view from the inflated layout into the fragment's mScheduleList field,
 * failing if the layout lacks it. Unbinding clears that field so the fragment keeps no reference
 * to a dropped view.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fensazo.indiantrainlocator.R;

public class ScheduleFragment$$ViewBinder<T extends ScheduleFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.schedule_list, "field 'mScheduleList'");
    target.mScheduleList = finder.castView(view, R.id.schedule_list, "field 'mScheduleList'");
  }

  @Override public void unbind(T target) {
    target.mScheduleList = null;
  }
}
