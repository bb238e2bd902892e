/*
 * onCreate sets the about layout with the toolbar, sets the title, and fills the version line by
 * formatting the about_version string with the value from AppUtils.getAppVersion.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.util.AppUtils;

/**
 * Shows the app's name and installed version. Opened from the drawer.
 */
public class AboutActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_about, false);
        setToolbarTitleRes(R.string.nav_about);

        TextView version = (TextView) findViewById(R.id.about_version);
        version.setText(getString(R.string.about_version, AppUtils.getAppVersion()));
    }
}
