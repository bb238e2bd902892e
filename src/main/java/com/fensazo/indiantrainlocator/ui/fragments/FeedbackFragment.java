/*
 * Collects a feedback message and, when no email is stored in UserPrefs, lets the user pick one of
 * the device's email-like account names. onCreateView binds the views, onActivityCreated loads
 * UserPrefs and sets up the picker, and the send button calls sendFeedback. A non-blank message is
 * posted on the bus as a StringWrapper; if the profile still has no email, the chosen account is
 * first stored through signUpUser, which starts SignUpIntentService.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.UserPrefs;
import com.fensazo.indiantrainlocator.wrapper.StringWrapper;
import com.fensazo.indiantrainlocator.services.SignUpIntentService;
import com.fensazo.indiantrainlocator.util.StringUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FeedbackFragment extends BaseFragment {

    private static final String TAG = FeedbackFragment.class.getSimpleName();
    @Bind(R.id.message) TextView vMessage;
    @Bind(R.id.email) Spinner vEmail;
    @Bind(R.id.emailLabel) TextView vEmailLabel;
    /**
     * Null until onActivityCreated. signUpUser and sendFeedback check for null, but
     * setupEmailPicker does not.
     */
    UserPrefs userProfile = null;

    public FeedbackFragment() { }

    /**
     * Replaces the stored profile with an email-only one: user id, name and mobile are reset to
     * empty, mobile is marked unverified and the chosen address is stored as verified, then the
     * service is started with an Intent carrying no extras.
     */
    private void signUpUser(String emailAddress) {
        if (userProfile != null) {
            userProfile.setUserId("");
            userProfile.setUserName("");
            userProfile.setMobileNo("");
            userProfile.setMobileVerified(false);
            userProfile.setEmail(emailAddress);
            userProfile.setEmailVerified(true);
            Intent intent = new Intent(getActivity(), SignUpIntentService.class);
            getActivity().startService(intent);
        }
    }

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    private void setupEmailPicker() {
        // The picker is shown only while the stored email is blank; once signUpUser has saved one,
        // the next setup hides both views with GONE so they take no layout space.
        if (StringUtils.isBlank(userProfile.getEmail())) {
            vEmail.setVisibility(View.VISIBLE);
            vEmailLabel.setVisibility(View.VISIBLE);
            List<String> accountNames = new ArrayList<>();

            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(getContext()).getAccounts();
            // Only names matching the platform's email pattern are kept, each address once; two
            // accounts of different types with the same address name give a single spinner entry.
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;
                    if (!accountNames.contains(possibleEmail))
                        accountNames.add(possibleEmail);
                }
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, accountNames);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vEmail.setAdapter(spinnerArrayAdapter);
        } else {
            vEmail.setVisibility(View.GONE);
            vEmailLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before setupEmailPicker, which reads userProfile without a null check.
        userProfile = UserPrefs.getInstance(getContext());
        setupEmailPicker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.butSendFeedback)
    public void sendFeedback(Button button) {
        String message = vMessage.getText().toString();
        // Example: a message of only spaces sends nothing; a non-blank message is posted even when
        // no account was selected, in which case no sign-up happens.
        if (!StringUtils.isBlank(message)) {
            if (userProfile != null && StringUtils.isBlank(userProfile.getEmail())) {
                // the spinner has no selection when no e-mail account was found
                Object selectedEmail = vEmail.getSelectedItem();
                if (selectedEmail != null) {
                    signUpUser(selectedEmail.toString());
                }
            }
            getBus().post(new StringWrapper(message));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume so it is restored when the fragment comes back to the
        // foreground.
        setToolbarTitle(R.string.activity_feedback);
    }

}
