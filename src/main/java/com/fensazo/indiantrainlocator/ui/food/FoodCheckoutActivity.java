/*
 * Lets the user adjust the quantities of the menus chosen on earlier screens, shows the running
 * total beside the delivery details, and submits the order. onCreate reads the order detail and
 * menu list from the launching intent and builds the adapter over that list. initViews then wires
 * the row and button listeners, which raise or lower each menu's purchase count and refresh the
 * subtotal. The selectedMenus list is the shared state: the listeners change its counts in place,
 * while getTotalQuantity, calculateTotal and placeOrder read them. placeOrder sends the lines with
 * a positive count through FoodController and handles the reply in a callback.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.UserPrefs;
import com.fensazo.indiantrainlocator.adapter.FoodMenuAdapter;
import com.fensazo.indiantrainlocator.controllers.FoodController;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderDetail;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderResponse;
import com.fensazo.indiantrainlocator.entities.food.Menu;
import com.fensazo.indiantrainlocator.entities.food.TKFoodOrder;
import com.fensazo.indiantrainlocator.ui.activities.DrawerActivity;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.fensazo.indiantrainlocator.util.StringUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the cart with the delivery details and places the food order
 */
public class FoodCheckoutActivity extends DrawerActivity {

    @Bind(R.id.cart_list)
    CustomRecyclerView mCartList;

    @Bind(R.id.sub_amount_label)
    TextView vSubAmountLabel;
    @Bind(R.id.train_name)
    TextView vTrainName;
    @Bind(R.id.train_number)
    TextView vTrainNumber;
    @Bind(R.id.travel_date)
    TextView vTravelDate;
    @Bind(R.id.station_code)
    TextView vStationCode;
    @Bind(R.id.station_name)
    TextView vStationName;
    @Bind(R.id.coach)
    TextView vCoach;
    @Bind(R.id.seat)
    TextView vSeat;
    @Bind(R.id.name)
    TextView vName;
    @Bind(R.id.mobile)
    TextView vMobile;
    @Bind(R.id.email)
    TextView vEmail;

    @Bind(R.id.butCheckOut)
    Button vCheckOut;

    /**
     * Filled from the FoodOrderDetail extra in onCreate; it stays null if the intent lacks that
     * extra.
     */
    private FoodOrderDetail foodOrderDetail;

    /**
     * Starts as an empty list, so the loops over it still run when no SelectedMenus extra is
     * passed. onCreate replaces it with the intent's list when that extra is present.
     */
    private ArrayList<Menu> selectedMenus = new ArrayList<>();

    /**
     * Created in onCreate over selectedMenus and before initViews, because initViews registers
     * listeners on it.
     */
    private FoodMenuAdapter adapter;

    /**
     * Set when a request is sent and cleared in both callbacks, so repeated taps on checkout while
     * a request is pending send nothing more.
     */
    private boolean checkoutInProgress = false;

    /**
     * The extra keys written here are the ones onCreate reads back. FoodDeliveryActivity.start
     * uses the same keys, so renaming one side alone leaves the field unset.
     */
    public static void start(final AppCompatActivity activity, FoodOrderDetail foodOrderDetail, ArrayList<Menu> selectedMenus) {
        final Intent intent = new Intent(activity, FoodCheckoutActivity.class);
        intent.putExtra("FoodOrderDetail", foodOrderDetail);
        intent.putParcelableArrayListExtra("SelectedMenus", selectedMenus);
        activity.startActivity(intent);
    }

    /**
     * Must run after the adapter is created and the extras are read, since it registers listeners
     * on the adapter and fills the labels from foodOrderDetail.
     */
    private void initViews(final Context context) {

        mCartList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        mCartList.setLayoutManager(layoutManager);
        mCartList.setItemAnimator(new DefaultItemAnimator());
        mCartList.setNestedScrollingEnabled(false);
        mCartList.setHasFixedSize(true);

        // Positions from the adapter index selectedMenus, the list the adapter was built from. A
        // row tap adds one unit and a long press takes one away.
        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(final View view, final int position) {
                Timber.d("FoodListTouchListener::performItemClick");
                if (selectedMenus != null) {
                    selectedMenus.get(position).setPurchaseItemCount(selectedMenus.get(position).
                            getPurchaseItemCount() + 1);
                }
                // Redraws only this row with its new count; the subtotal is then recomputed from
                // all rows.
                adapter.notifyItemChanged(position);
                updateSubtotal();
                return true;
            }

            @Override
            public boolean onItemLongClick(final View view, final int position) {
                Timber.d("FoodListTouchListener::performItemLongClick");
                if (selectedMenus != null) {
                    // Counts never go below zero. At zero the long press is consumed and nothing
                    // changes: for example, 1 becomes 0, and a further press leaves it at 0
                    // without a redraw.
                    if (selectedMenus.get(position).getPurchaseItemCount() < 1) {
                        return true;
                    }

                    selectedMenus.get(position).setPurchaseItemCount(selectedMenus.get(position).
                            getPurchaseItemCount() - 1);
                }
                adapter.notifyItemChanged(position);
                updateSubtotal();
                return true;
            }
        });
        // The add button behaves like a row tap, and its long press does nothing.
        adapter.setAddListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(final View view, final int position) {
                Timber.d("FoodList Add TouchListener::performItemClick");
                if (selectedMenus != null) {
                    selectedMenus.get(position).setPurchaseItemCount(selectedMenus.get(position).
                            getPurchaseItemCount() + 1);
                }
                adapter.notifyItemChanged(position);
                updateSubtotal();
                return true;
            }

            @Override
            public boolean onItemLongClick(final View view, final int position) {
                Timber.d("FoodList Add TouchListener::performItemLongClick");
                return true;
            }
        });
        // The remove button mirrors the row long press, with the same floor of zero.
        adapter.setRemoveListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(final View view, final int position) {
                Timber.d("FoodList Remove TouchListener::performItemClick");
                if (selectedMenus != null) {
                    if (selectedMenus.get(position).getPurchaseItemCount() < 1) {
                        return true;
                    }

                    selectedMenus.get(position).setPurchaseItemCount(selectedMenus.get(position).
                            getPurchaseItemCount() - 1);
                }
                adapter.notifyItemChanged(position);
                updateSubtotal();
                return true;
            }

            @Override
            public boolean onItemLongClick(final View view, final int position) {
                Timber.d("FoodList Remove TouchListener::performItemLongClick");
                return true;
            }
        });

        // With no order detail, the labels are left untouched.
        if (foodOrderDetail != null) {
            // Set selected train details
            vTrainName.setText(StringUtils.defaultIfBlank(foodOrderDetail.getTrainName()));
            vTrainNumber.setText(StringUtils.defaultIfBlank(foodOrderDetail.getTrainNo()));
            vTravelDate.setText(StringUtils.defaultIfBlank(foodOrderDetail.getDeliveryDate()));

            // Set delivery details
            vStationCode.setText(StringUtils.defaultIfBlank(foodOrderDetail.getStationCode()));
            vStationName.setText(StringUtils.defaultIfBlank(foodOrderDetail.getStationName()));
            vSeat.setText(StringUtils.defaultIfBlank(foodOrderDetail.getSeatNo()));
            vCoach.setText(StringUtils.defaultIfBlank(foodOrderDetail.getCoachNo()));
            vName.setText(StringUtils.defaultIfBlank(foodOrderDetail.getContactName()));
            vEmail.setText(StringUtils.defaultIfBlank(foodOrderDetail.getContactEmail()));
            vMobile.setText(StringUtils.defaultIfBlank(foodOrderDetail.getContactMobile()));
        }

        mCartList.setAdapter(adapter);

        // Shows the total for the counts that were passed in, before any tap.
        updateSubtotal();

        vCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                placeOrder();
            }
        });


    }

    /**
     * Saves the user id unless one is already stored
     */
    private void saveUserId(String userId) {
        final UserPrefs userprefs = UserPrefs.getInstance(getApplicationContext());
        if (userprefs != null && StringUtils.isBlank(userprefs.getUserId())) {
            userprefs.setUserId(userId);
        }
    }

    /**
     * Sums the purchase counts of every menu, zero lines included. For example, counts 2, 0 and 1
     * give 3.
     */
    private int getTotalQuantity() {

        int totalQty = 0;

        for (Menu menuItem : selectedMenus) {
            totalQty = totalQty + menuItem.getPurchaseItemCount();
        }

        return totalQty;
    }

    private void placeOrder() {

        // The empty-cart check comes before the in-progress check, so the snackbar still appears
        // if the counts were lowered to zero while a request is pending.
        if (getTotalQuantity() < 1) {
            Snackbar.make(findViewById(android.R.id.content), R.string.no_item_cart, Snackbar.LENGTH_LONG).show();
            return;
        }

        if (checkoutInProgress) {
            return;
        }

        // Set before the order is built, so any later tap returns at the check above until a
        // callback clears it.
        checkoutInProgress = true;

        // The result callback reuses this same bundle, so the success and failure events carry
        // these keys as well; a failure adds an error key.
        final Bundle bundle = new Bundle();
        if (foodOrderDetail != null) {
            bundle.putString("train_no", StringUtils.defaultIfBlank(foodOrderDetail.getTrainNo()));
            bundle.putString("station_code", StringUtils.defaultIfBlank(foodOrderDetail.getStationCode()));
            bundle.putString("name", StringUtils.defaultIfBlank(foodOrderDetail.getContactName()));
            bundle.putString("mobile_no", StringUtils.defaultIfBlank(foodOrderDetail.getContactMobile()));
        }
        if (selectedMenus != null) {
            bundle.putString("quantity", String.valueOf(getTotalQuantity()));
            // The double total from calculateTotal is written as text, for example 105.5.
            bundle.putString("value", String.valueOf(calculateTotal(selectedMenus)));
        }
        getApp().logEvent("station_food_checkout", bundle);

        // Lines lowered to zero here are left out; an order line needs at least one unit.
        ArrayList<Menu> orderedMenus = new ArrayList<>();
        for (Menu menu : selectedMenus) if (menu.getPurchaseItemCount() > 0) orderedMenus.add(menu);
        TKFoodOrder foodOrder = new TKFoodOrder(foodOrderDetail, orderedMenus);

        // Dismissed again in both callbacks.
        showProgressDialog(R.string.loading, R.string.please_wait);

        FoodController.getInstance().orderFood(foodOrderDetail.getStationCode(), foodOrder,
                new ResultCallback<FoodOrderResponse>() {
                    @Override
                    public void onResult(final FoodOrderResponse item) {
                        // Cleared first, so another checkout can be tried whichever branch
                        // follows.
                        checkoutInProgress = false;
                        dismissProgressDialog();
                        // Only a status equal to Success, ignoring case, counts as placed. Any
                        // other status shows the server's message with a try-again button and
                        // leaves the cart as it is.
                        if (item.getStatus().equalsIgnoreCase("Success")) {
                            // A user id from the reply is passed on only when it is non-blank, and
                            // saveUserId keeps any id already stored.
                            if (item.getData() != null && !StringUtils.isBlank(item.getData().getUserId())) {
                                saveUserId(item.getData().getUserId());
                            }
                            new MaterialDialog.Builder(FoodCheckoutActivity.this)
                                    .title(R.string.success)
                                    .content(item.getMessage())
                                    .positiveText(R.string.ok)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // Runs only when OK is pressed. The new-task and
                                            // clear-task flags handed to FoodOrderActivity.start
                                            // are the standard pair for starting in an emptied
                                            // task.
                                            FoodOrderActivity.start(FoodCheckoutActivity.this,
                                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        }
                                    })
                                    .show();
                            getApp().logEvent("station_food_book_success", bundle);
                        } else {
                            new MaterialDialog.Builder(FoodCheckoutActivity.this)
                                    .title(R.string.something_went_wrong)
                                    .content(item.getMessage())
                                    .positiveText(R.string.try_again)
                                    .show();
                            // String.valueOf turns a null message into the text "null" for the
                            // event instead of throwing.
                            bundle.putString("error", String.valueOf(item.getMessage()));
                            getApp().logEvent("station_food_book_failure", bundle);
                        }
                    }


                    @Override
                    public void onFailure(final ApiError status) {
                        checkoutInProgress = false;
                        dismissProgressDialog();
                        // The toast shows the helper's message, which is read only after setError
                        // has been given this status.
                        getUiHelper().setError(status);
                        Toast.makeText(FoodCheckoutActivity.this, getUiHelper().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );

    }

    /**
     * Items with a count of zero or less are skipped. For example, 2 × 40 + 1 × 25.5 gives 105.5.
     */
    private double calculateTotal(final List<Menu> items) {
        double total = 0;


        for (int position = 0; position < items.size(); position++) {
            final Menu item = items.get(position);

            if (item.getPurchaseItemCount() > 0) {
                // Each line adds its customer-payable price times its count.
                total += item.getCustomerPayable() * item.getPurchaseItemCount();
            }
        }

        return total;
    }

    /**
     * Called once at setup and after every count change, so the label tracks the current counts.
     */
    private void updateSubtotal() {
        // Renders as, for example, "Rs.105.5".
        vSubAmountLabel.setText(String.format("Rs.%s", calculateTotal(selectedMenus)));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithToolbar(R.layout.activity_food_checkout, false);
        // Must follow setContentViewWithToolbar, since binding looks up the views in the layout
        // just set.
        ButterKnife.bind(this);

        setToolbarTitleRes(R.string.activity_food_checkout);

        // Get station delivery information
        if (getIntent().getExtras() != null) {
            // Each extra is read only when present, so a missing one keeps the field's default:
            // null for the detail and an empty list for the menus.
            if (getIntent().hasExtra("FoodOrderDetail")) {
                foodOrderDetail = getIntent().getExtras().getParcelable("FoodOrderDetail");
            }

            // Get selected food menu
            if (getIntent().hasExtra("SelectedMenus")) {
                selectedMenus = getIntent().getExtras().getParcelableArrayList("SelectedMenus");
            }

        }
        // The adapter and initViews need both extras read first, which is why they come here.
        adapter = new FoodMenuAdapter(this, selectedMenus);
        initViews(this);

    }

}
