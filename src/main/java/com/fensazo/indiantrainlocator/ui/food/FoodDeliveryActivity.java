/*
 * Collects the passenger's contact and seat details for a food order and passes them on to
 * checkout. onCreate reads the order detail and chosen menus from the intent. prefillForm then
 * fills the form from saved preferences, the order detail and the device's e-mail accounts.
 * Pressing next runs validateAndSubmit, which checks the fields in order, writes them into the
 * order detail, saves the contact details for later visits and starts FoodCheckoutActivity with
 * the same menu list.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.UserPrefs;
import com.fensazo.indiantrainlocator.entities.AccountEmail;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderDetail;
import com.fensazo.indiantrainlocator.entities.food.Menu;
import com.fensazo.indiantrainlocator.ui.activities.DrawerActivity;
import com.fensazo.indiantrainlocator.ui.widget.ClickToSelectEditText;
import com.fensazo.indiantrainlocator.util.AppUtils;
import com.fensazo.indiantrainlocator.util.PreferenceStore;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Delivery information for train food order
 */
public class FoodDeliveryActivity extends DrawerActivity {

    /**
     * Only the fields here are bound. The e-mail field is looked up by hand in
     * prefillForm.
     */
    @Bind(R.id.butNext)
    Button vMoveNext;

    @Bind(R.id.coach)
    EditText vCoach;
    @Bind(R.id.seat)
    EditText vSeat;
    @Bind(R.id.name)
    EditText vName;
    @Bind(R.id.mobile)
    EditText vMobile;
    @Bind(R.id.pnr)
    EditText vPNR;
    @Bind(R.id.comment)
    EditText vComment;

    /**
     * Found by id in prefillForm rather than bound, and it stays null if the layout has no such
     * view.
     */
    ClickToSelectEditText<AccountEmail> emailField;
    /**
     * Set only when an address is picked from the list or the saved address is prefilled.
     * validateAndSubmit reads this field, not the text typed into emailField.
     */
    private AccountEmail selectedEmail;

    private static int indexOfEmail(final Collection<AccountEmail> emails, final String email) {
        int index = 0;

        for (final AccountEmail emailItem : emails) {
            if (emailItem != null && emailItem.getLabel().equals(email)) {
                return index;
            }

            index++;
        }

        return -1;
    }

    /**
     * Read from the FoodOrderDetail extra; both prefillForm and validateAndSubmit use it.
     */
    private FoodOrderDetail orderDetail;

    private ArrayList<Menu> selectedMenus = new ArrayList<>();

    /**
     * Uses the same extra keys as FoodCheckoutActivity.start, so the detail and menus are passed
     * along under the names that screen reads.
     */
    public static void start(final AppCompatActivity activity, FoodOrderDetail orderDetail, ArrayList<Menu> selectedMenus) {
        final Intent intent = new Intent(activity, FoodDeliveryActivity.class);
        intent.putExtra("FoodOrderDetail", orderDetail);
        intent.putParcelableArrayListExtra("SelectedMenus", selectedMenus);
        activity.startActivity(intent);
    }

    /**
     * Needs orderDetail set before it runs, because it reads the coach, seat and PNR from it.
     */
    private void prefillForm() {

        // Prefill the form from the saved user details
        UserPrefs userprefs = UserPrefs.getInstance(this);

        // Each contact field passes the UserPrefs value with the PreferenceStore value as the
        // default; validateAndSubmit later writes the entered values back to PreferenceStore.
        if (vName != null) vName.setText(StringUtils.valueOrDefault(userprefs.getUserName(),
                PreferenceStore.getUserName(this)));

        emailField = (ClickToSelectEditText) findViewById(R.id.email);
        if (emailField != null) {
            // Offer the device accounts that look like e-mail addresses, without duplicates
            List<AccountEmail> emails = new ArrayList<>();
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            for (Account account : AccountManager.get(getApplicationContext()).getAccounts()) {
                if (emailPattern.matcher(account.name).matches() && indexOfEmail(emails, account.name) < 0) {
                    emails.add(new AccountEmail(account.name));
                }
            }
            emailField.setItems(emails);
            emailField.setOnItemSelectedListener(new ClickToSelectEditText.OnItemSelectedListener<AccountEmail>() {
                @Override
                public void onItemSelected(AccountEmail accountEmail, int position) {
                    selectedEmail = accountEmail;
                }

            });

            String email = StringUtils.valueOrDefault(userprefs.getEmail(),
                    PreferenceStore.getUserEmail(this));

            // A blank saved address leaves the field empty and selectedEmail null, so the user
            // must pick an address before submitting.
            if (!(StringUtils.isBlank(email))) {
                emailField.setText(email);
                selectedEmail = new AccountEmail(email);
            }
        }

        if (vMobile != null) vMobile.setText(StringUtils.valueOrDefault(userprefs.getMobileNo(),
                PreferenceStore.getUserMobile(this)));

        if (vCoach != null) vCoach.setText(StringUtils.defaultIfBlank(orderDetail.getCoachNo()));
        if (vSeat != null) vSeat.setText(StringUtils.defaultIfBlank(orderDetail.getSeatNo()));

        if (vPNR != null) vPNR.setText(StringUtils.defaultIfBlank(orderDetail.getPNRNumber()));
    }

    /**
     * Checks name, email, mobile, coach and seat in that order and stops at the first that fails,
     * setting the error on that field only. Comment and PNR may be blank.
     */
    private void validateAndSubmit() {

        String name = vName.getText().toString();
        if (StringUtils.isBlank(name)) {
            vName.setError("Please enter your name");
            return;
        }

        if (selectedEmail == null || StringUtils.isBlank(selectedEmail.getLabel())) {
            emailField.setError("Please select your email");
            return;
        }

        String email = selectedEmail.getLabel();

        String mobile = vMobile.getText().toString();
        if (StringUtils.isBlank(mobile)) {
            vMobile.setError("Please enter your mobile");
            return;
        } else if (!AppUtils.isValidMobile(mobile)) {
            vMobile.setError("Please enter valid mobile");
            return;
        }

        String coach = vCoach.getText().toString();
        if (StringUtils.isBlank(coach)) {
            vCoach.setError("Please enter your coach");
            return;
        }

        String seat = vSeat.getText().toString();
        if (StringUtils.isBlank(seat)) {
            vSeat.setError("Please enter your seat");
            return;
        }

        String comment = vComment.getText().toString();

        String pnr = vPNR.getText().toString();

        // Set order detail
        orderDetail.setContactName(name);
        orderDetail.setContactEmail(email);
        orderDetail.setContactMobile(mobile);
        orderDetail.setCoachNo(coach);
        orderDetail.setSeatNo(seat);
        orderDetail.setPNRNumber(pnr);
        orderDetail.setCustomerComment(comment);

        // Set to user details
        PreferenceStore.setUserName(this, name);
        PreferenceStore.setUserEmail(this, email);
        PreferenceStore.setUserMobile(this, mobile);

        Bundle bundle = new Bundle();
        if (orderDetail != null) {
            bundle.putString("train_no", StringUtils.defaultIfBlank(orderDetail.getTrainNo()));
            bundle.putString("station_code", StringUtils.defaultIfBlank(orderDetail.getStationCode()));
            bundle.putString("station_code", StringUtils.defaultIfBlank(orderDetail.getStationCode()));
            bundle.putString("name", StringUtils.defaultIfBlank(orderDetail.getContactName()));
            bundle.putString("mobile_no", StringUtils.defaultIfBlank(orderDetail.getContactMobile()));

        }
        getApp().logEvent("station_food_delivery_added", bundle);
        // Checkout receives this same orderDetail, now holding the entered details, together with
        // the menus exactly as they were received.
        FoodCheckoutActivity.start(this, orderDetail, selectedMenus);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithToolbar(R.layout.activity_food_delivery, false);
        ButterKnife.bind(this);

        setToolbarTitleRes(R.string.activity_food_delivery);

        // Get station delivery information
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("FoodOrderDetail")) {
                orderDetail = getIntent().getExtras().getParcelable("FoodOrderDetail");
            }


            // Get selected food menu
            if (getIntent().hasExtra("SelectedMenus")) {
                selectedMenus = getIntent().getExtras().getParcelableArrayList("SelectedMenus");
            }
        }

        // Runs after the extras are read, because it reads from orderDetail.
        prefillForm();

        vMoveNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                validateAndSubmit();
            }
        });
    }
}
