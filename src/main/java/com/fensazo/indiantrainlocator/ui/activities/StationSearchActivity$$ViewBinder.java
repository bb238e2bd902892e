/*
 * Binds the three views of StationSearchActivity's layout into its fields, and clears them again.
 * bind looks up each id with findRequiredView and then casts it to the field's type. unbind nulls
 * the same three fields so the activity stops holding the views.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class StationSearchActivity$$ViewBinder<T extends StationSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text ButterKnife reports if this id is missing or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.txtSearch, "field 'vStationSearch'");
    target.vStationSearch = finder.castView(view, R.id.txtSearch, "field 'vStationSearch'");
    view = finder.findRequiredView(source, R.id.station_near_by, "field 'vStationNearBy'");
    target.vStationNearBy = finder.castView(view, R.id.station_near_by, "field 'vStationNearBy'");
    view = finder.findRequiredView(source, R.id.station_near_by_sec, "field 'vStationNearBySec'");
    target.vStationNearBySec = finder.castView(view, R.id.station_near_by_sec, "field 'vStationNearBySec'");
  }

  @Override public void unbind(T target) {
    target.vStationSearch = null;
    target.vStationNearBy = null;
    target.vStationNearBySec = null;
  }
}
