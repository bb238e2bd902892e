/*
 * Connects FoodMenuActivity's cart widgets to its layout: bind finds the checkout card, total
 * amount text and item count text by id and assigns each to its field, and unbind sets those same
 * three fields back to null.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;

public class FoodMenuActivity$$ViewBinder<T extends FoodMenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent and puts the quoted field name in the error,
    // and castView checks the view's type before assignment.
    view = finder.findRequiredView(source, R.id.checkout, "field 'vCartView'");
    target.vCartView = finder.<CardView>castView(view, R.id.checkout, "field 'vCartView'");
    view = finder.findRequiredView(source, R.id.total_amount, "field 'vTotalAmount'");
    target.vTotalAmount = finder.<TextView>castView(view, R.id.total_amount, "field 'vTotalAmount'");
    view = finder.findRequiredView(source, R.id.item_count, "field 'vItemCount'");
    target.vItemCount = finder.<TextView>castView(view, R.id.item_count, "field 'vItemCount'");
  }

  @Override public void unbind(T target) {
    target.vCartView = null;
    target.vTotalAmount = null;
    target.vItemCount = null;
  }
}
