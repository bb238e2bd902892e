/*
 * Connects a SignUpActivity to its layout. bind finds each required view by id in the source and
 * casts it into the target's field. For the sign-up button and the skip text, it attaches
 * debouncing click listeners that pass the clicked view, cast to Button or TextView, to onSignUp
 * or onSkipLogin. unbind clears the same four fields.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fensazo.indiantrainlocator.R;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names every field and method tied to this id, so a missing view is reported
    // against all of them.
    view = finder.findRequiredView(source, R.id.butSignUp, "field 'vSignUpButton' and method 'onSignUp'");
    target.vSignUpButton = finder.castView(view, R.id.butSignUp, "field 'vSignUpButton'");
    // The listener must be attached before the view variable is reused for the next id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSignUp(finder.<Button>castParam(clickedView, "doClick", 0, "onSignUp", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.pbarSignUp, "field 'vProgressSignup'");
    target.vProgressSignup = finder.castView(view, R.id.pbarSignUp, "field 'vProgressSignup'");
    view = finder.findRequiredView(source, R.id.signUpContainer, "field 'vSignUpContainer'");
    target.vSignUpContainer = finder.castView(view, R.id.signUpContainer, "field 'vSignUpContainer'");
    view = finder.findRequiredView(source, R.id.skipLogin, "field 'vSkipLogin' and method 'onSkipLogin'");
    target.vSkipLogin = finder.castView(view, R.id.skipLogin, "field 'vSkipLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSkipLogin(finder.<TextView>castParam(clickedView, "doClick", 0, "onSkipLogin", 0));
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.vSignUpButton = null;
    target.vProgressSignup = null;
    target.vSignUpContainer = null;
    target.vSkipLogin = null;
  }
}
