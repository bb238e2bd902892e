/*
 * Hosts a single fragment in the root_container view, chosen by the subclass through
 * createFragment or, when the launching intent has a non-blank action, through
 * createFragmentForAction, which by default also calls createFragment. The fragment is added only
 * on a fresh start; after re-creation the fragment manager has already restored it, so it is found
 * by its "single_pane" tag instead of being added twice.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.util.StringUtils;

public abstract class SinglePaneActivity extends DrawerActivity{

    private Fragment fragment;

    protected Fragment createFragmentForAction(String action) {
        return createFragment();
    }

    protected int getLayoutResId() {
        return R.layout.activity_singlepane_empty;
    }

    protected boolean usesDrawer() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(getLayoutResId(), usesDrawer());
        if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }
        CharSequence title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        setTitle(title == null ? getTitle() : title);
        if(savedInstanceState == null) {
            fragment = StringUtils.isBlank(getIntent().getAction()) ? createFragment() : createFragmentForAction(getIntent().getAction());

            // The intent's data URI and extras become the fragment's arguments through
            // buildArguments.
            fragment.setArguments(buildArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, fragment, "single_pane").commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag("single_pane");
        }
    }

    protected abstract Fragment createFragment();


}
