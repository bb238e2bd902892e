/*
 * Wires the search fragment's views and click handlers. bind looks up each required view by id in
 * the source, casts it into the target's fields, and attaches debounced click listeners that pass
 * the clicked button to the target's swap and search methods. unbind clears only the three field
 * references; the click listeners stay on their views.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fensazo.indiantrainlocator.R;

public class TrainSearchFragment$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.fragments.TrainSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtSearch, "field 'vTxtSearch'");
    target.vTxtSearch = finder.castView(view, R.id.txtSearch, "field 'vTxtSearch'");
    view = finder.findRequiredView(source, R.id.source_station, "field 'vSourceStation'");
    target.vSourceStation = finder.castView(view, R.id.source_station, "field 'vSourceStation'");
    view = finder.findRequiredView(source, R.id.destination_station, "field 'vDestinationStation'");
    target.vDestinationStation = finder.castView(view, R.id.destination_station, "field 'vDestinationStation'");
    view = finder.findRequiredView(source, R.id.swap_station_img_but, "method 'onClickSwapStation'");
    // A debouncing listener ignores a click that arrives while an earlier click is still being
    // handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // castParam casts the clicked view to ImageButton, and its error text names the method and
        // parameter index if the cast fails.
        target.onClickSwapStation(finder.<android.widget.ImageButton>castParam(p0, "doClick", 0, "onClickSwapStation", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.butSearch, "method 'onSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSearch(finder.<android.widget.Button>castParam(p0, "doClick", 0, "onSearch", 0));
      }
    });
  }

  /**
   * Only the bound fields are cleared; nothing is done to the views or listeners.
   */
  @Override public void unbind(T target) {
    target.vTxtSearch = null;
    target.vSourceStation = null;
    target.vDestinationStation = null;
  }
}
