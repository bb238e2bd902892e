/*
 * Wires FeedbackFragment to its inflated layout: bind finds the message text, the email spinner
 * and its label, assigns each to a field, and attaches a click handler to the send button that
 * forwards to sendFeedback. unbind clears the three view fields but leaves the button's listener
 * in place.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fensazo.indiantrainlocator.R;

public class FeedbackFragment$$ViewBinder<T extends com.fensazo.indiantrainlocator.ui.fragments.FeedbackFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message, "field 'vMessage'");
    target.vMessage = finder.castView(view, R.id.message, "field 'vMessage'");
    view = finder.findRequiredView(source, R.id.email, "field 'vEmail'");
    target.vEmail = finder.castView(view, R.id.email, "field 'vEmail'");
    view = finder.findRequiredView(source, R.id.emailLabel, "field 'vEmailLabel'");
    target.vEmailLabel = finder.castView(view, R.id.emailLabel, "field 'vEmailLabel'");
    view = finder.findRequiredView(source, R.id.butSendFeedback, "method 'sendFeedback'");
    // The debouncing listener lets a quick double tap produce only one sendFeedback call; the
    // clicked view is cast to Button because sendFeedback takes one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendFeedback(finder.<Button>castParam(clickedView, "doClick", 0, "sendFeedback", 0));
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.vMessage = null;
    target.vEmail = null;
    target.vEmailLabel = null;
  }
}
