/*
 * Fills FoodTrackOrderActivity's vWebView from the webview id when bind runs, failing if that view
 * is absent, and nulls the field in unbind so the activity stops holding the view.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fensazo.indiantrainlocator.R;

public class FoodTrackOrderActivity$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.food.FoodTrackOrderActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'vWebView'");
    target.vWebView = finder.castView(view, R.id.webview, "field 'vWebView'");
  }

  @Override
  public void unbind(T target) {
    target.vWebView = null;
  }
}
