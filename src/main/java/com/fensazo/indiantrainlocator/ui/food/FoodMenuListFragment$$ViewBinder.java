/*
 * Binds the fragment's food list, found by id and checked to be a CustomRecyclerView, to
 * mFoodList, and unbind sets that field back to null.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.view.View;

import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;

public class FoodMenuListFragment$$ViewBinder<T extends FoodMenuListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.food_list, "field 'mFoodList'");
    target.mFoodList = finder.<CustomRecyclerView>castView(view, R.id.food_list, "field 'mFoodList'");
  }

  @Override public void unbind(T target) {
    target.mFoodList = null;
  }
}
