/*
 * Shows the train search layout with the hamburger toolbar through the base setContentView, then
 * sets the title in onPostCreate, after the base class has wired the drawer.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.os.Bundle;

import com.fensazo.indiantrainlocator.R;

public class TrainSearchV2Activity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_search_v2);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("Search Train between Station");
    }


}
