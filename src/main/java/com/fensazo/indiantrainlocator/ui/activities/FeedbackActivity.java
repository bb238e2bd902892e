/*
 * Collects a feedback message from FeedbackFragment over the bus and sends it through
 * UserController. The message goes with the user's stored email, id and name, plus platform, OS
 * version, device name and app version. A progress dialog covers the request and both callback
 * outcomes close it. Failure shows a Snackbar and success returns to TrainSearchActivity, each
 * only while the screen is resumed.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.UserPrefs;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.controllers.UserController;
import com.fensazo.indiantrainlocator.entities.Feedback;
import com.fensazo.indiantrainlocator.entities.GenericResponse;
import com.fensazo.indiantrainlocator.wrapper.StringWrapper;
import com.fensazo.indiantrainlocator.ui.fragments.FeedbackFragment;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.AppUtils;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.squareup.otto.Subscribe;

public class FeedbackActivity extends SinglePaneActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_singlepane_toolbar_noad;
	}

	@Override
	protected Fragment createFragment() {
		return FeedbackFragment.newInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitleRes(R.string.activity_feedback);
	}

	@Subscribe
	public void OnSendFeedbackEvent(StringWrapper event) {
		// Only events whose isSet() is false trigger a send.
		if (!event.isSet()) {
			sendFeedback(event.text);
		}
	}

	protected void sendFeedback(String message) {
		// A blank message returns at once, so no progress dialog is shown and no request is made.
		if (!StringUtils.isBlank(message)) {
			UserPrefs userPrefs = UserPrefs.getInstance(this);
			Feedback feedback = new Feedback(userPrefs.getEmail(), message);
			feedback.setUserId(userPrefs.getUserId());
			feedback.setUserName(userPrefs.getUserName());
			feedback.setPlatform("Android");
			feedback.setPlatformVersion(AppUtils.getOsVersion());
			feedback.setDeviceName(AppUtils.getDeviceName());
			feedback.setAppVersion(AppUtils.getAppVersion());
			// Shown before the request starts so that it covers the whole call. Each callback
			// below dismisses it.
			showProgressDialog(R.string.sending_feedback, R.string.please_wait);
			UserController.getInstance().sendFeedback(feedback,
					new ResultCallback<GenericResponse>() {

						@Override
						public void onFailure(ApiError error) {
							// The reply can arrive after the user has left the screen. The dialog
							// goes all the same, unless the screen is destroyed, but the Snackbar
							// shows only while the screen is resumed.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())
								dismissProgressDialog();
							if (isActivityResumed()) {
								Snackbar.make(findViewById(android.R.id.content),
										R.string.error_sending_feedback, Snackbar.LENGTH_LONG)
										.show();
							}
						}

						@Override
						public void onResult(GenericResponse response) {
							// The version check is needed because isDestroyed() exists only from
							// API 17 (JELLY_BEAN_MR1). Below that level the dialog is dismissed
							// without the check.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())
								dismissProgressDialog();
							if (isActivityResumed()) {
								Intent intent = new Intent(FeedbackActivity.this, TrainSearchActivity.class);
								// CLEAR_TOP finishes this screen and any others above an existing
								// TrainSearchActivity, so Back does not lead to the form that was
								// just sent.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						}
					});
		}
	}
}
