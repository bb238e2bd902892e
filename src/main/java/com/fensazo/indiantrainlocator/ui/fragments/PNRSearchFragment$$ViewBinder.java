/*
 * Binds the txtSearch EditText into mTxtSearch and routes clicks on butSearch to onSearch, casting
 * the clicked view to Button. Both views must exist in the layout. Unbinding clears only the
 * field; the click listener stays on the button.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fensazo.indiantrainlocator.R;

public class PNRSearchFragment$$ViewBinder<T extends PNRSearchFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtSearch, "field 'mTxtSearch'");
    target.mTxtSearch = finder.castView(view, R.id.txtSearch, "field 'mTxtSearch'");
    view = finder.findRequiredView(source, R.id.butSearch, "method 'onSearch'");
    // The debouncing listener ignores a click that arrives right after one it just handled, so a
    // double tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSearch(
          finder.<android.widget.Button>castParam(p0, "doClick", 0, "onSearch", 0)
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTxtSearch = null;
  }
}
