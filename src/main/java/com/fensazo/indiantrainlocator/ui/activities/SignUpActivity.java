package com.fensazo.indiantrainlocator.ui.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.indiantrainlocator.App;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.UserPrefs;
import com.fensazo.indiantrainlocator.entities.AccountEmail;
import com.fensazo.indiantrainlocator.services.SignUpIntentService;
import com.fensazo.indiantrainlocator.ui.widget.ClickToSelectEditText;
import com.fensazo.indiantrainlocator.util.PreferenceStore;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Entry screen that either forwards to train search or lets the user pick a device account email,
 * then sign up or skip.
 */
public class SignUpActivity extends AppCompatActivity {
    private final Handler handler = new Handler();
    @Bind(R.id.butSignUp)
    Button vSignUpButton;
    @Bind(R.id.pbarSignUp)
    ProgressBar vProgressSignup;
    @Bind(R.id.signUpContainer)
    RelativeLayout vSignUpContainer;
    @Bind(R.id.skipLogin)
    TextView vSkipLogin;
    ClickToSelectEditText<AccountEmail> emailField;
    private AccountEmail selectedEmail;
    private View fullscreenContent;
    /**
     * Whether or not the system UI is currently visible.
     */
    private boolean uiVisible;
    /**
     * hideUi posts this with a 300 ms delay. showUi removes it, so a show inside that window
     * cancels the pending hide.
     */
    private final Runnable hideUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            // Use the "Immersive" flag, as Immersive mode has the advantage that the
            // status and navigation bars can be revealed by swipes from either edge
            // of the screen.
            fullscreenContent.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };
    private final Runnable delayedHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideUi();
        }
    };


    /**
     * Try to start sign up service
     */
    private void startSignUpService(String email) {
        // All preferences are written before the service starts. Earlier user id, name and mobile
        // are cleared. The email is stored as verified and the mobile as unverified.
        UserPrefs prefs = UserPrefs.getInstance(this);
        prefs.setUserId("");
        prefs.setUserName("");
        prefs.setMobileNo("");
        prefs.setMobileVerified(false);
        prefs.setEmail(email);
        prefs.setEmailVerified(true);
        startService(new Intent(this, SignUpIntentService.class));
    }

    /**
     * Labels are compared with equals, so matching is case-sensitive. Null entries are skipped.
     */
    private static boolean containsEmail(Collection<AccountEmail> accountEmails, String accountEmail) {
        for (AccountEmail email : accountEmails) {
            if (email != null && email.getLabel().equals(accountEmail)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Schedules hiding the system UI after a delay
     *
     * @param delayMillis delay
     */
    private void scheduleHide(int delayMillis) {
        // Schedule a runnable to remove the status and navigation bar after a delay
        handler.removeCallbacks(delayedHideRunnable);
        // removeCallbacks before posting means only the latest requested delay takes effect.
        handler.postDelayed(delayedHideRunnable, delayMillis);
    }

    /**
     * Show or hide status and navigation bar
     */
    private void toggleUi() {
        // showUi sets this flag to true and hideUi sets it to false, so successive taps alternate.
        // It starts true, so the first tap hides.
        if (uiVisible) {
            hideUi();
        } else {
            showUi();
        }
    }

    /**
     * Schedule a runnable that will hide status and navigation bar
     */
    private void hideUi() {
        // This is set before posting so that a tap during the 300 ms delay takes the show branch
        // and cancels hideUiRunnable.
        uiVisible = false;
        // Schedule a runnable to hide UI elements after a delay
        handler.postDelayed(hideUiRunnable, 300);
    }

    /**
     * Make show only progress and hide other UI components
     */
    private void showProgress() {
        vSkipLogin.setVisibility(View.GONE);
        vSignUpButton.setVisibility(View.GONE);
        emailField.setVisibility(View.GONE);
        vProgressSignup.setVisibility(View.VISIBLE);
    }

    /**
     * Show the status and navigation bar
     */
    @SuppressLint("InlinedApi")
    private void showUi() {
        fullscreenContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        uiVisible = true;
        handler.removeCallbacks(hideUiRunnable);
    }

    /**
     * Will open train search activity after a delay. Don't open it instantly
     */
    private void openTrainSearch() {
        // Nothing removes this runnable. After 1000 ms it starts train search and finishes this
        // activity, whatever happened in between.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SignUpActivity.this, TrainSearchActivity.class));
                finish();   // Close the sign up activity
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        // This starts true so that the first container tap goes to hideUi.
        uiVisible = true;
        fullscreenContent = findViewById(R.id.fullscreen_content);
        // This field is looked up by hand, not through @Bind, so unbind does not clear it.
        emailField = (ClickToSelectEditText<AccountEmail>) findViewById(R.id.email);

        // Set up the user interaction to manually show or hide the system UI.
        vSignUpContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleUi();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Trigger the initial hide() shortly after the activity has been
        // created, to briefly hint to the user that UI controls
        // are available.
        scheduleHide(100);

        UserPrefs prefs = UserPrefs.getInstance(this);
        // A stored user id forwards at once, re-running the service only if the earlier sign-up
        // did not succeed. Otherwise, if sign-up was already shown or skipped, it forwards too.
        // Only a first visit fills the picker.
        if (!StringUtils.isBlank(prefs.getUserId())) {  // If not blank, redirect to train search activity
            showProgress();
            if (!PreferenceStore.isSignUpSuccess(this)) {    // Try to sign up otherwise
                startService(new Intent(this, SignUpIntentService.class));
            }
            openTrainSearch();
        } else {
            if (PreferenceStore.isSignUpShown(this)) {  // Sign up is already shown. Directly open train search activity
                showProgress();
                openTrainSearch();
            } else {
                // If not, show sign up activity

                // Get the list of emails from the account manager
                List<AccountEmail> emails = new ArrayList<>();
                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                for (Account account : AccountManager.get(getApplicationContext()).getAccounts()) {
                    // Only account names that look like email addresses are offered. A name shared
                    // by several accounts appears once.
                    if (emailPattern.matcher(account.name).matches() && !containsEmail(emails, (account.name))) {
                        AccountEmail email = new AccountEmail(account.name);
                        emails.add(email);
                    }
                }

                // Set the emails obtained from the accounts manager to the suggestion view
                emailField.setItems(emails);

                // Wait for the user to select one of the emails from the list
                emailField.setOnItemSelectedListener(new ClickToSelectEditText.OnItemSelectedListener<AccountEmail>() {
                    @Override
                    public void onItemSelected(AccountEmail item, int selectedIndex) {
                        // selectedEmail changes only through this callback.
                        selectedEmail = item;
                    }
                });
            }
        }
    }

    @OnClick(R.id.butSignUp)
    public void onSignUp(Button butSignUp) {
        // A null selection and a blank label give the same error, and nothing is started.
        if (selectedEmail == null) {    // Show error message
            emailField.setError("Please select your email");
        } else if (StringUtils.isBlank(selectedEmail.getLabel())) {    // Show error message
            emailField.setError("Please select your email");
        } else {
            emailField.setVisibility(View.GONE);
            butSignUp.setVisibility(View.GONE);
            vProgressSignup.setVisibility(View.VISIBLE);
            // Try to register this email
            startSignUpService(selectedEmail.getLabel());
            // Marks sign-up as shown, so a later launch without a user id goes straight to train
            // search.
            PreferenceStore.setSignUpShown(this);

            Bundle params = new Bundle();
            params.putString("sign_up", "sign_up");
            App.getInstance().logEvent("sign_up", params);
            openTrainSearch();
        }
    }

    @OnClick(R.id.skipLogin)
    public void onSkipLogin(TextView skipLogin) {
        skipLogin.setVisibility(View.GONE);
        emailField.setVisibility(View.GONE);
        vSignUpButton.setVisibility(View.GONE);
        vProgressSignup.setVisibility(View.VISIBLE);
        // Skipping also marks sign-up as shown, so the picker is not offered on later launches
        // either.
        PreferenceStore.setSignUpShown(this);

        Bundle params = new Bundle();
        params.putString("skip", "skip");
        App.getInstance().logEvent("skip_sign_up", params);
        openTrainSearch();
    }
}
