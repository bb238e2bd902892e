/*
 * Wires the station screen's views into its fields and later releases them. bind looks up each
 * required view by resource id in source through the Finder, casts it to the field's type and
 * assigns it to the target. The quoted field description travels with each lookup, so ButterKnife
 * can name the field when a view is missing or has the wrong type. unbind sets the same eleven
 * fields back to null, so the target keeps no view references once the layout is gone. bind needs
 * an inflated layout, which is why StationActivity.onCreate calls ButterKnife.bind only after
 * setting its content view.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.view.View;

public class StationActivity$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.activities.StationActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: a required lookup, then a cast to the field's declared type. The
   * order follows the field declarations in StationActivity and carries no other meaning, so it
   * can be rearranged freely.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every lookup. findRequiredView throws instead of
    // returning null, so each castView below receives a real view and the target never ends up
    // half bound with a silent null.
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.station_code, "field 'vStationCode'");
    target.vStationCode = finder.castView(view, com.fensazo.indiantrainlocator.R.id.station_code, "field 'vStationCode'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.collapsing_toolbar, "field 'vCollapsingToolbarLayout'");
    target.vCollapsingToolbarLayout = finder.castView(view, com.fensazo.indiantrainlocator.R.id.collapsing_toolbar, "field 'vCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.station_image, "field 'vStationImage'");
    target.vStationImage = finder.castView(view, com.fensazo.indiantrainlocator.R.id.station_image, "field 'vStationImage'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.next_train_desc, "field 'vNextTrainDesc'");
    target.vNextTrainDesc = finder.castView(view, com.fensazo.indiantrainlocator.R.id.next_train_desc, "field 'vNextTrainDesc'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.station_alarm_desc, "field 'vStationAlarmDesc'");
    target.vStationAlarmDesc = finder.castView(view, com.fensazo.indiantrainlocator.R.id.station_alarm_desc, "field 'vStationAlarmDesc'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.station_alarm_card_view, "field 'vStationAlarmCard'");
    target.vStationAlarmCard = finder.castView(view, com.fensazo.indiantrainlocator.R.id.station_alarm_card_view, "field 'vStationAlarmCard'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.next_train_card_view, "field 'vNextTrainCard'");
    target.vNextTrainCard = finder.castView(view, com.fensazo.indiantrainlocator.R.id.next_train_card_view, "field 'vNextTrainCard'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.station_alarm, "field 'vStationAlarm'");
    target.vStationAlarm = finder.castView(view, com.fensazo.indiantrainlocator.R.id.station_alarm, "field 'vStationAlarm'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.beta, "field 'vBeta'");
    target.vBeta = finder.castView(view, com.fensazo.indiantrainlocator.R.id.beta, "field 'vBeta'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.station_alarm_img, "field 'vStationAlarmImage'");
    target.vStationAlarmImage = finder.castView(view, com.fensazo.indiantrainlocator.R.id.station_alarm_img, "field 'vStationAlarmImage'");
    view = finder.findRequiredView(source, com.fensazo.indiantrainlocator.R.id.order_food_card_view, "field 'vOrderFoodCard'");
    target.vOrderFoodCard = finder.castView(view, com.fensazo.indiantrainlocator.R.id.order_food_card_view, "field 'vOrderFoodCard'");
  }

  /**
   * Nulls exactly the fields that bind assigned, and no others. It removes nothing from the
   * layout; it only drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.vStationCode = null;
    target.vCollapsingToolbarLayout = null;
    target.vStationImage = null;
    target.vNextTrainDesc = null;
    target.vStationAlarmDesc = null;
    target.vStationAlarmCard = null;
    target.vNextTrainCard = null;
    target.vStationAlarm = null;
    target.vBeta = null;
    target.vStationAlarmImage = null;
    target.vOrderFoodCard = null;
  }
}
