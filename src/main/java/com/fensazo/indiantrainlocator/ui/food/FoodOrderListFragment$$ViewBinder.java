/*
 * Connects FoodOrderListFragment to its layout: bind looks up the required food_order_list view in
 * source, casts it and stores it in mFoodOrderList, and unbind clears that field so the fragment
 * no longer holds the view.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fensazo.indiantrainlocator.R;

public class FoodOrderListFragment$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.food.FoodOrderListFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.food_order_list, "field 'mFoodOrderList'");
    target.mFoodOrderList = finder.castView(view, R.id.food_order_list, "field 'mFoodOrderList'");
  }

  @Override
  public void unbind(T target) {
    target.mFoodOrderList = null;
  }
}
