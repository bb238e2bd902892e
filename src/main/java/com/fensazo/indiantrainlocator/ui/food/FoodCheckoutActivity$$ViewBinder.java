/*
 * Copies the checkout screen's views into the activity's fields, and clears them again. bind looks
 * up each view id in source through the ButterKnife finder, casts the view to the field's type and
 * stores it on target. unbind nulls the same thirteen fields, so the activity no longer holds the
 * views. bind must run before the activity touches any of these fields, which
 * FoodCheckoutActivity.onCreate arranges by calling ButterKnife.bind right after setting its
 * layout.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class FoodCheckoutActivity$$ViewBinder<T extends FoodCheckoutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If an id is missing from source, the finder fails, and the quoted
   * field description names the field in its error, so a layout that drops an id breaks here when
   * the screen opens.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_list, "field 'mCartList'");
    // castView casts to the type of the field being assigned, so a layout view of another class
    // than the field declares also stops binding at this point.
    target.mCartList = finder.castView(view, R.id.cart_list, "field 'mCartList'");
    view = finder.findRequiredView(source, R.id.sub_amount_label, "field 'vSubAmountLabel'");
    target.vSubAmountLabel = finder.castView(view, R.id.sub_amount_label, "field 'vSubAmountLabel'");
    view = finder.findRequiredView(source, R.id.train_name, "field 'vTrainName'");
    target.vTrainName = finder.castView(view, R.id.train_name, "field 'vTrainName'");
    view = finder.findRequiredView(source, R.id.train_number, "field 'vTrainNumber'");
    target.vTrainNumber = finder.castView(view, R.id.train_number, "field 'vTrainNumber'");
    view = finder.findRequiredView(source, R.id.travel_date, "field 'vTravelDate'");
    target.vTravelDate = finder.castView(view, R.id.travel_date, "field 'vTravelDate'");
    view = finder.findRequiredView(source, R.id.station_code, "field 'vStationCode'");
    target.vStationCode = finder.castView(view, R.id.station_code, "field 'vStationCode'");
    view = finder.findRequiredView(source, R.id.station_name, "field 'vStationName'");
    target.vStationName = finder.castView(view, R.id.station_name, "field 'vStationName'");
    view = finder.findRequiredView(source, R.id.coach, "field 'vCoach'");
    target.vCoach = finder.castView(view, R.id.coach, "field 'vCoach'");
    view = finder.findRequiredView(source, R.id.seat, "field 'vSeat'");
    target.vSeat = finder.castView(view, R.id.seat, "field 'vSeat'");
    view = finder.findRequiredView(source, R.id.name, "field 'vName'");
    target.vName = finder.castView(view, R.id.name, "field 'vName'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'vMobile'");
    target.vMobile = finder.castView(view, R.id.mobile, "field 'vMobile'");
    view = finder.findRequiredView(source, R.id.email, "field 'vEmail'");
    target.vEmail = finder.castView(view, R.id.email, "field 'vEmail'");
    view = finder.findRequiredView(source, R.id.butCheckOut, "field 'vCheckOut'");
    target.vCheckOut = finder.castView(view, R.id.butCheckOut, "field 'vCheckOut'");
  }

  /**
   * Nulls exactly the fields that bind set; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mCartList = null;
    target.vSubAmountLabel = null;
    target.vTrainName = null;
    target.vTrainNumber = null;
    target.vTravelDate = null;
    target.vStationCode = null;
    target.vStationName = null;
    target.vCoach = null;
    target.vSeat = null;
    target.vName = null;
    target.vMobile = null;
    target.vEmail = null;
    target.vCheckOut = null;
  }
}
