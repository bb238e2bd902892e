/*
 * Connects StationSearchFragment's mStationList field to the station_list view in its inflated
 * layout, failing when that view is missing. unbind sets the field back to null after the view is
 * destroyed.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class StationSearchFragment$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.fragments.StationSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.station_list, "field 'mStationList'");
    target.mStationList = finder.castView(view, R.id.station_list, "field 'mStationList'");
  }

  @Override public void unbind(T target) {
    target.mStationList = null;
  }
}
