/*
 * Copies the delivery form's seven views into the activity's fields in bind and nulls them in
 * unbind, with the same required lookup and cast as the checkout binder. The e-mail field is not
 * among them, so the activity finds that view separately.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class FoodDeliveryActivity$$ViewBinder<T extends FoodDeliveryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view of the wrong class, stops binding with an error that names the quoted
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.butNext, "field 'vMoveNext'");
    target.vMoveNext = finder.castView(view, R.id.butNext, "field 'vMoveNext'");
    view = finder.findRequiredView(source, R.id.coach, "field 'vCoach'");
    target.vCoach = finder.castView(view, R.id.coach, "field 'vCoach'");
    view = finder.findRequiredView(source, R.id.seat, "field 'vSeat'");
    target.vSeat = finder.castView(view, R.id.seat, "field 'vSeat'");
    view = finder.findRequiredView(source, R.id.name, "field 'vName'");
    target.vName = finder.castView(view, R.id.name, "field 'vName'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'vMobile'");
    target.vMobile = finder.castView(view, R.id.mobile, "field 'vMobile'");
    view = finder.findRequiredView(source, R.id.pnr, "field 'vPNR'");
    target.vPNR = finder.castView(view, R.id.pnr, "field 'vPNR'");
    view = finder.findRequiredView(source, R.id.comment, "field 'vComment'");
    target.vComment = finder.castView(view, R.id.comment, "field 'vComment'");
  }

  /**
   * Clears each field that bind set; the two lists must stay in step.
   */
  @Override public void unbind(T target) {
    target.vMoveNext = null;
    target.vCoach = null;
    target.vSeat = null;
    target.vName = null;
    target.vMobile = null;
    target.vPNR = null;
    target.vComment = null;
  }
}
