/*
 * Connects the PNR detail screen's layout views to the fragment's fields and disconnects them
 * again. bind looks up each view by resource id in the given source, casts it to the field's type
 * and stores it on the target. unbind sets the same twelve fields back to null, so the fragment
 * keeps no views once its view is gone. bind has to run before any of these fields are read, and
 * they are null again after unbind.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class PNRDetailFragment$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.fragments.PNRDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if the layout lacks one of the twelve ids, ButterKnife fails and
   * puts the quoted field description in its message. Fields are assigned in the order they appear
   * here. Nothing is set on the target until its own lookup and cast succeed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'vLoading'");
    target.vLoading = finder.castView(view, R.id.pb_loading, "field 'vLoading'");
    view = finder.findRequiredView(source, R.id.train_name, "field 'vTrainName'");
    target.vTrainName = finder.castView(view, R.id.train_name, "field 'vTrainName'");
    view = finder.findRequiredView(source, R.id.from_station, "field 'vFromStation'");
    target.vFromStation = finder.castView(view, R.id.from_station, "field 'vFromStation'");
    view = finder.findRequiredView(source, R.id.to_station, "field 'vToStation'");
    target.vToStation = finder.castView(view, R.id.to_station, "field 'vToStation'");
    view = finder.findRequiredView(source, R.id.travel_date, "field 'vTravelDate'");
    target.vTravelDate = finder.castView(view, R.id.travel_date, "field 'vTravelDate'");
    view = finder.findRequiredView(source, R.id.travel_class, "field 'vTravelClass'");
    target.vTravelClass = finder.castView(view, R.id.travel_class, "field 'vTravelClass'");
    view = finder.findRequiredView(source, R.id.chart_prepared, "field 'vChartPrepared'");
    target.vChartPrepared = finder.castView(view, R.id.chart_prepared, "field 'vChartPrepared'");
    view = finder.findRequiredView(source, R.id.pnr_passengers, "field 'vPNRPassengers'");
    target.vPNRPassengers = finder.castView(view, R.id.pnr_passengers, "field 'vPNRPassengers'");
    view = finder.findRequiredView(source, R.id.pnr_detail, "field 'vPNRDetail'");
    target.vPNRDetail = finder.castView(view, R.id.pnr_detail, "field 'vPNRDetail'");
    view = finder.findRequiredView(source, R.id.lastUpdated_time, "field 'vLastUpdatedTime'");
    target.vLastUpdatedTime = finder.castView(view, R.id.lastUpdated_time, "field 'vLastUpdatedTime'");
    view = finder.findRequiredView(source, R.id.butSchedule, "field 'vViewSchedule'");
    target.vViewSchedule = finder.castView(view, R.id.butSchedule, "field 'vViewSchedule'");
    view = finder.findRequiredView(source, R.id.butOrderFood, "field 'vOrderFood'");
    target.vOrderFood = finder.castView(view, R.id.butOrderFood, "field 'vOrderFood'");
  }

  /**
   * Clears exactly the fields that bind assigned. Any code that reads them afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.vLoading = null;
    target.vTrainName = null;
    target.vFromStation = null;
    target.vToStation = null;
    target.vTravelDate = null;
    target.vTravelClass = null;
    target.vChartPrepared = null;
    target.vPNRPassengers = null;
    target.vPNRDetail = null;
    target.vLastUpdatedTime = null;
    target.vViewSchedule = null;
    target.vOrderFood = null;
  }
}
