/*
 * Hosts a FoodOrderListFragment in a single-pane layout, with usesDrawer returning true and the
 * title set from the food orders string resource. Its method marked as an Otto @Subscribe handler
 * takes ObjectWrapper<FoodOrder> events and responds by opening a fixed web address with an
 * ACTION_VIEW intent.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.entities.food.FoodOrder;
import com.squareup.otto.Subscribe;

import com.fensazo.indiantrainlocator.ui.activities.SinglePaneActivity;

public class FoodOrderActivity extends SinglePaneActivity {

    public FoodOrderActivity() {
    }

    public static void start(AppCompatActivity context, int flags) {
        Intent intent = new Intent(context, FoodOrderActivity.class);
        // Flags are applied only when positive, so 0 keeps the default launch behaviour.
        if (flags > 0)
            intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Subscribe
    public void OnListItemSelectedEvent(ObjectWrapper<FoodOrder> wrapper) {
        // Opens the page only when the wrapper reports not set and still carries a non-null order,
        // and the order's contents are not used.
        if (!wrapper.isSet() && wrapper.value != null) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.travelkhana.com/travelkhana/jsp/trackOrder.html"))
            );
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_singlepane_toolbar_noad;
    }

    @Override
    protected boolean usesDrawer() {
        return true;
    }

    @Override
    protected Fragment createFragment() {
        return new FoodOrderListFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitleRes(R.string.activity_food_orders);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
