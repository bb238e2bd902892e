/*
 * Provides a full-screen station search that returns the picked station to the activity that
 * opened it. onCreate puts a SearchEditTextLayout into the action bar as a custom view and adds a
 * StationSearchFragment tagged "StationSearchFragment". Each changed, non-empty query goes to that
 * fragment's searchStations. The fragment reports a pick through onStationSelected, which packs
 * code, name and coordinates into the result Intent and finishes. The Back key on an empty field,
 * or the layout's back button, calls onBackPressed.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.ui.fragments.StationSearchFragment;
import com.fensazo.indiantrainlocator.ui.widget.SearchEditTextLayout;

public class StationSearchResultActivity extends DrawerActivity
        implements StationSearchFragment.OnStationSearchSelectedListener {

    private SearchEditTextLayout searchLayout;


    /**
     * requestCode comes back unchanged to from.onActivityResult; StationSearchActivity uses 100.
     */
    public static void start(AppCompatActivity from, int requestCode) {
        from.startActivityForResult(new Intent(from, StationSearchResultActivity.class), requestCode);
    }


    @Override
    public void onStationSelected(StationCompact station) {
        // A null station ends the search as cancelled, so the caller's RESULT_OK branch is
        // skipped.
        if (station == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Intent data = new Intent();
            // These keys are the ones StationSearchActivity.onActivityResult reads; renaming one
            // side alone loses that value.
            data.putExtra("StationCode", station.getStationCode());
            data.putExtra("StationName", station.getStationName());
            data.putExtra("StationLat", station.getLatitude());
            data.putExtra("StationLng", station.getLongitude());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Starts null, so the first text from the watcher always counts as a change.
     */
    private String lastQuery;

    private EditText searchEditText;

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String query = s.toString();
            // Skips callbacks whose text equals the last one. Empty text is recorded but not
            // searched, so typing "ab", clearing it, then typing "ab" again searches a second
            // time, because lastQuery became "" in between.
            if (!query.equals(lastQuery)) {
                lastQuery = query;
                if (!TextUtils.isEmpty(query)) {
                    StationSearchFragment searchFragment =
                            (StationSearchFragment) getSupportFragmentManager().findFragmentByTag("StationSearchFragment");
                    if (searchFragment != null) {
                        searchFragment.searchStations(query);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key-down of Back and only when the field is empty. In every case it
            // returns false, so the key event still reaches its normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                String query = searchEditText.getText().toString();
                if (TextUtils.isEmpty(query)) {
                    onBackPressed();
                }
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithoutDrawer(R.layout.activity_station_search_result);
        // Only used to give the inflated search layout its parent layout parameters; with attach
        // set to false it is not added there.
        ViewGroup container = (ViewGroup) findViewById(R.id.drawer_layout);

        ActionBar actionBar = getSupportActionBar();
        // Hides the title and home icon so the custom search view is all the action bar shows.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View searchEditTextLayout = inflater.inflate(R.layout.search_edittext, container, false);
        ActionBar.LayoutParams layoutParams =
                new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        ImageButton backButton = (ImageButton) searchEditTextLayout
                .findViewById(R.id.search_back_button);
        if (backButton != null) {
            // Explicitly set the back arrow icon on the search back button.
            backButton.setImageResource(R.drawable.abc_ic_ab_back_material);
        }

        actionBar.setCustomView(searchEditTextLayout, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);

        // Hack to get the ActionBar to use all remaining horizontal space.
        Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
        // Zero content insets let the custom view start at the Toolbar's left edge and fill the
        // width.
        parent.setContentInsetsAbsolute(0, 0);
        // This cast requires the root of the search_edittext layout to be a SearchEditTextLayout.
        searchLayout = (SearchEditTextLayout)actionBar.getCustomView();

        searchLayout.setPreImeKeyListener(keyListener);

        searchEditText = (EditText) searchLayout.findViewById(R.id.search_view);
        searchEditText.addTextChangedListener(textWatcher);

        searchLayout.setOnBackButtonClickedListener(new SearchEditTextLayout.OnBackButtonClickedListener() {
            @Override
            public void onBackButtonClicked() {
                onBackPressed();
            }
        });

        if (findViewById(R.id.main_container) != null) {
            // On recreation the fragment manager restores the tagged fragment itself, so adding it
            // again would create a second copy.
            if (savedInstanceState != null) {
                return;
            }
            StationSearchFragment mStationSearchFragment = StationSearchFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, mStationSearchFragment, "StationSearchFragment").commit();
        }


    }
}
