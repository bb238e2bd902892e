/*
 * Shows a station's food menu as one tab per category and keeps a cart built from the list
 * fragments' add and remove callbacks. start passes a FoodOrderDetail in the intent. onCreate
 * reads it and, when it has a station code, loadStation fetches the station's food, copies the
 * first outlet's id and delivery cost into the order detail, and fills the pager. Each add or
 * remove updates cartItems, then the toolbar badge and the bottom checkout card. checkout logs an
 * analytics event and hands the order detail and cart to FoodDeliveryActivity.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.ui.activities.DrawerActivity;
import com.fensazo.indiantrainlocator.controllers.FoodController;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.SparseFragmentPagerAdapter;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.fensazo.indiantrainlocator.entities.food.CategoriesMenu;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderDetail;
import com.fensazo.indiantrainlocator.entities.food.Menu;
import com.fensazo.indiantrainlocator.entities.food.StationFood;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FoodMenuActivity extends DrawerActivity implements FoodMenuListFragment.OnMenuItemSelectionListener {

    @Bind(R.id.checkout)
    CardView vCartView;
    @Bind(R.id.total_amount)
    TextView vTotalAmount;
    @Bind(R.id.item_count)
    TextView vItemCount;
    private StationFood stationFood;
    private FoodPagerAdapter pagerAdapter;
    /**
     * Holds one entry per distinct item id, each with its own purchase count, so the cart quantity
     * is the sum of those counts, not the list size.
     */
    private ArrayList<Menu> cartItems = new ArrayList<>();
    /**
     * Comes from the launching intent, receives the outlet id and delivery cost in loadStation,
     * and is forwarded by checkout.
     */
    private FoodOrderDetail foodOrderDetail;

    /**
     * Assigned in onPrepareOptionsMenu from the checkout action view, and updateCartBadge needs
     * both set.
     */
    private FrameLayout cartBadgeContainer;
    private TextView cartBadge;

    public FoodMenuActivity() {
    }

    /**
     * Shows the checkout card only when the summed count is positive. For example, counts 2 and 1
     * give "3 items". The total is a double, so String.valueOf gives text like "Rs. 130.0".
     */
    private void updateCartView() {
        int count = getCartItemCount();

        if (count > 0) {
            vCartView.setVisibility(View.VISIBLE);
            vItemCount.setText(String.format("%s items", String.valueOf(count)));
            vTotalAmount.setText(String.format("Rs. %s", String.valueOf(getCartTotal())));
        } else {
            vCartView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the pager adapter over the fetched station's categories and links the tabs to it.
     * Both view lookups are null-checked, so a layout lacking either view skips that step.
     */
    private void setupViewPager() {
        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        if (pager != null) {
            pager.setAdapter((pagerAdapter = new FoodPagerAdapter(getSupportFragmentManager(), stationFood.getCategoriesMenus())));
            final TabLayout layout = (TabLayout) findViewById(R.id.tabs);
            if (layout != null) {
                layout.setupWithViewPager(pager);
            }
        }
    }

    /**
     * Hides the red circle when the cart is empty and otherwise shows the summed count.
     */
    private void updateCartBadge() {
        if (getCartItemCount() > 0) {
            cartBadgeContainer.setVisibility(View.VISIBLE);
            cartBadge.setText(String.valueOf(getCartItemCount()));
        } else {
            cartBadgeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The extra key must match the one onCreate reads back with getParcelable.
     */
    public static void start(AppCompatActivity context, FoodOrderDetail foodOrderDetail) {
        Intent intent = new Intent(context, FoodMenuActivity.class);
        intent.putExtra("FoodOrderDetail", foodOrderDetail);
        context.startActivity(intent);
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. On success only the first outlet is
     * used, and only when the outlet list exists, is not empty and its first entry is not null;
     * the pager is set up in every success case. On failure the error dialog offers a retry, which
     * calls this method again with the order detail's station code, or leaves the screen through
     * onBackPressed.
     */
    private void loadStation(String stationCode) {
        showProgressDialog(R.string.loading, R.string.please_wait);
        FoodController.getInstance().fetchStationFood(stationCode, new ResultCallback<StationFood>() {
            @Override
            public void onResult(StationFood result) {
                dismissProgressDialog();
                stationFood = result;
                if (stationFood != null && stationFood.getOutlet() != null &&
                        !stationFood.getOutlet().isEmpty() &&
                        stationFood.getOutlet().get(0) != null) {
                    // The outlet id and delivery cost are stored on the order detail as strings.
                    foodOrderDetail.setOutletId(String.valueOf(stationFood.getOutlet().get(0).getOutletId()));
                    foodOrderDetail.setOutletDeliveryCost(String.valueOf(stationFood.getOutlet().get(0).getDeliveryCost()));
                }
                setupViewPager();
            }

            @Override
            public void onFailure(ApiError error) {
                dismissProgressDialog();
                getUiHelper().setError(error);
                new MaterialDialog.Builder(FoodMenuActivity.this)
                        .title(getUiHelper().getTitle())
                        .content(getUiHelper().getMessage())
                        .positiveText(R.string.try_again)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                loadStation(foodOrderDetail.getStationCode());
                            }
                        })
                        .negativeText(R.string.later)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                onBackPressed();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Matches entries by item id. An existing entry only has its count raised before the method
     * returns, so add_to_cart is logged only when a new distinct item enters the cart. A new entry
     * is a separate Menu object constructed from food with its count raised by one, so the cart
     * never holds the fragment's own list element.
     */
    private void addToCart(Menu food) {
        for (Menu menuItem : cartItems) {
            if (menuItem.getItemId() == food.getItemId()) {
                menuItem.setPurchaseItemCount(menuItem.getPurchaseItemCount() + 1);
                return;
            }
        }

        Menu menuItem = new Menu(food);
        menuItem.setPurchaseItemCount(menuItem.getPurchaseItemCount() + 1);
        cartItems.add(menuItem);

        Bundle eventBundle = new Bundle();
        if (foodOrderDetail != null) {
            eventBundle.putString("train_no", StringUtils.defaultIfBlank(foodOrderDetail.getTrainNo()));
            eventBundle.putString("station_code", StringUtils.defaultIfBlank(foodOrderDetail.getStationCode()));
        }

        if (menuItem != null) {
            eventBundle.putString("item_id", String.valueOf(menuItem.getItemId()));
            eventBundle.putString("item_name", String.valueOf(menuItem.getItemName()));
        }
        getApp().logEvent("add_to_cart", eventBundle);
    }

    /**
     * Lowers the count of the first entry with the same item id, or removes the entry when its
     * count is 1 or less, so no entry stays at zero. An id not in the cart leaves the cart
     * unchanged. Removing through the iterator avoids a concurrent modification error inside the
     * loop.
     */
    private void removeFromCart(Menu food) {
        Iterator<Menu> iterator = cartItems.listIterator();
        while (iterator.hasNext()) {
            Menu menuItem = iterator.next();
            if (menuItem.getItemId() == food.getItemId()) {
                if (menuItem.getPurchaseItemCount() > 1)
                    menuItem.setPurchaseItemCount(menuItem.getPurchaseItemCount() - 1);
                else
                    iterator.remove();
                return;
            }
        }
    }

    /**
     * The card starts hidden until the first add makes updateCartView show it, and tapping it runs
     * checkout.
     */
    private void setupCartView() {
        vCartView.setVisibility(View.GONE);
        vCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkout();
            }
        });
    }

    private int getCartItemCount() {
        int count = 0;
        for (Menu menuItem : cartItems) {
            count += menuItem.getPurchaseItemCount();
        }
        return count;
    }

    /**
     * Sums count times customer payable price for entries with a positive count. For example,
     * counts 2 and 1 at prices 50 and 30 give 2*50 + 1*30 = 130.0.
     */
    private double getCartTotal() {
        double total = 0;
        for (Menu menuItem : cartItems) {
            if (menuItem.getPurchaseItemCount() > 0)
                total += (menuItem.getPurchaseItemCount() * menuItem.getCustomerPayable());
        }
        return total;
    }

    /**
     * The cart is updated first so that the badge and card read the new counts.
     */
    @Override
    public void onMenuAdded(Menu food) {
        addToCart(food);
        updateCartBadge();
        updateCartView();
    }

    @Override
    public void onMenuRemoved(Menu food) {
        removeFromCart(food);
        updateCartBadge();
        updateCartView();
    }

    /**
     * With an empty cart it shows a snackbar and stops. Otherwise it logs station_food_menu_added
     * with the train, station, total quantity and total value, then starts the delivery screen
     * with the order detail and the cart list.
     */
    public void checkout() {
        if (getCartItemCount() < 1) {
            Snackbar.make(findViewById(android.R.id.content),
                    R.string.no_item_cart,
                    Snackbar.LENGTH_LONG).show();
            return;
        }
        Bundle eventBundle = new Bundle();
        if (foodOrderDetail != null) {
            eventBundle.putString("train_no", StringUtils.defaultIfBlank(foodOrderDetail.getTrainNo()));
            eventBundle.putString("station_code", StringUtils.defaultIfBlank(foodOrderDetail.getStationCode()));
        }

        if (cartItems != null) {
            eventBundle.putString("quantity", String.valueOf(getCartItemCount()));
            eventBundle.putString("value", String.valueOf(getCartTotal()));

        }
        getApp().logEvent("station_food_menu_added", eventBundle);

        FoodDeliveryActivity.start(FoodMenuActivity.this, foodOrderDetail, cartItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithToolbar(R.layout.activity_station_food, false);

        // Binding must follow setContentViewWithToolbar so the bound ids already exist in the
        // inflated layout.
        ButterKnife.bind(this);

        setToolbarTitleRes(R.string.activity_food_delivery);

        if (getIntent().getExtras() != null && getIntent().hasExtra("FoodOrderDetail")) {
            foodOrderDetail = getIntent().getExtras().getParcelable("FoodOrderDetail");
        }

        // This literal title replaces the one just set from the string resource.
        setToolbarTitle("Pick your Menu");

        setupCartView();

        // Without an order detail or a non-blank station code nothing is fetched, and the pager
        // gets no adapter.
        if (foodOrderDetail != null && !StringUtils.isBlank(foodOrderDetail.getStationCode())) {
            loadStation(foodOrderDetail.getStationCode());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.food_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checkout runs, and the item is still passed on to the superclass.
        switch (item.getItemId()) {
            case R.id.action_checkout:
                checkout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        // Runs each time the menu is prepared and fetches the badge views again from the checkout
        // item's action view. A custom action view takes taps itself instead of routing them
        // through onOptionsItemSelected, so its root gets its own listener that calls checkout.
        FrameLayout rootView = (FrameLayout) menu.findItem(R.id.action_checkout).getActionView();
        cartBadgeContainer = (FrameLayout) rootView.findViewById(R.id.view_alert_red_circle);
        cartBadge = (TextView) rootView.findViewById(R.id.actionbar_notification_badge);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkout();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Gives one page per category. getItem creates a new FoodMenuListFragment for that category,
     * tab titles come from the category names, and a null list yields zero pages.
     */
    public static class FoodPagerAdapter extends SparseFragmentPagerAdapter {
        private List<CategoriesMenu> categoriesMenus;

        public FoodPagerAdapter(FragmentManager fm, List<CategoriesMenu> categoriesMenus) {
            super(fm);
            this.categoriesMenus = categoriesMenus;
        }

        @Override
        public Fragment getItem(int position) {
            return FoodMenuListFragment.newInstance(categoriesMenus.get(position));
        }

        @Override
        public int getCount() {
            return categoriesMenus == null ? 0 : categoriesMenus.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoriesMenus.get(position).getCategoryName();
        }
    }
}
