/*
 * Shows train search results for either a free-text query or a pair of stations, taken from intent
 * extras written by the two launch helpers. The base class passes those same extras to
 * TrainSearchResultFragment as arguments, while this activity only builds the toolbar title from
 * them. Picking a train arrives over the bus and opens a dialog of dates that leads to the train's
 * schedule or running status, and a status event with number 0 returns to TrainSearchActivity.
 * Both subscribers fire only while the activity is resumed, since the base class registers it on
 * the bus in onResume.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.adapter.TwoLineAdapter;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.util.AppUtils;
import com.fensazo.indiantrainlocator.util.LineItem;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.entities.TrainParcel;
import com.fensazo.indiantrainlocator.ui.fragments.TrainSearchResultFragment;
import com.squareup.otto.Subscribe;

import java.util.List;

public class TrainSearchResultActivity extends SinglePaneActivity{

    private String fromStationCode;
    private String searchText;
    private String toStationCode;
    private String fromStationName;
    private String toStationName;

    /**
     * Both stations must be non-null, since their codes and names are read directly; the extra
     * keys written here must match the ones read in onCreate.
     */
    public static void launchFromStations(final AppCompatActivity context, StationCompact fromStation, StationCompact toStation) {
        final Intent intent = new Intent(context, TrainSearchResultActivity.class);
        intent.putExtra("FromStationCode", fromStation.getStationCode());
        intent.putExtra("FromStation", fromStation.getStationName());
        intent.putExtra("ToStationCode", toStation.getStationCode());
        intent.putExtra("ToStation", toStation.getStationName());

        context.startActivity(intent);
    }

    public static void launchWithSearchText(final AppCompatActivity context, final String text) {
        final Intent intent = new Intent(context, TrainSearchResultActivity.class);
        intent.putExtra("TrainSearchText", text);
        context.startActivity(intent);
    }

    @Override
    protected boolean usesDrawer() {
        // With no drawer, the toolbar on this screen shows a back arrow instead of the hamburger.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_train_search_result;
    }

    @Override
    protected Fragment createFragment() {
        return new TrainSearchResultFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A search-text extra wins over the station extras when both are present; with neither,
        // the title stays as the base class set it.
        if(getIntent().hasExtra("TrainSearchText")) {
            searchText = StringUtils.defaultIfBlank(getIntent().getStringExtra("TrainSearchText"));

            setToolbarTitle("Searching \"" + searchText + "\"");
        } else if(getIntent().hasExtra("FromStationCode")) {
            fromStationCode = StringUtils.defaultIfBlank(getIntent().getStringExtra("FromStationCode"));
            if(getIntent().hasExtra("FromStation")) {
                fromStationName = StringUtils.defaultIfBlank(getIntent().getStringExtra("FromStation"));
            }

            if(getIntent().hasExtra("ToStation")) {
                toStationName = StringUtils.defaultIfBlank(getIntent().getStringExtra("ToStation"));
            }

            if(getIntent().hasExtra("ToStationCode")) {
                toStationCode = StringUtils.defaultIfBlank(getIntent().getStringExtra("ToStationCode"));
            }

            // For station codes ABC and XYZ the title reads "Searching ABC >> XYZ".
            setToolbarTitle(String.format("Searching %s >> %s",
                    StringUtils.defaultIfBlank(fromStationCode),
                    StringUtils.defaultIfBlank(toStationCode)));


        }
    }

    @Subscribe
    public void OnListItemSelectedEvent(ObjectWrapper<Train> event) {
        // Events whose isSet() returns true are ignored.
        if(event.isSet()) return;
        showRunningDateChooser(event.value);
    }

    @Subscribe
    public void OnStatusEvent(IntWrapper event) {
        if(event.isSet()) return;
        // Only number 0 leads anywhere; CLEAR_TOP finishes any activities above an existing
        // TrainSearchActivity instead of stacking another one.
        if(event.number == 0) {
            final Intent intent = new Intent(this, TrainSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Lists the entries from AppUtils.getScheduleDays in a dialog for the chosen train; a null
     * train shows nothing.
     */
    private void showRunningDateChooser(final Train train) {
        if(train != null) {
            final List<LineItem> items = AppUtils.getScheduleDays();
            final TwoLineAdapter adapter = new TwoLineAdapter(this, items);

            adapter.setListener(new OnItemActionListener() {
                @Override
                public boolean onItemClick(View view, int position) {
                    final String date = items.get(position).getTitle();
                    // A title containing "schedule" in any letter case opens the schedule screen.
                    // Any other title is passed on as the running date, together with the train
                    // number and a TrainParcel built from the train.
                    if(date.toLowerCase().contains("schedule")) {
                        final Intent intent = new Intent(TrainSearchResultActivity.this, ScheduleActivity.class);
                        intent.putExtra("TrainNo", train.getTrainNumber());
                        startActivity(intent);
                    } else {

                        final Intent intent = new Intent(TrainSearchResultActivity.this, TrainRunningActivity.class);
                        intent.putExtra("TrainNo", train.getTrainNumber());
                        intent.putExtra("RunningDate", date);
                        intent.putExtra("Train", TrainParcel.from(train));


                        startActivity(intent);
                    }

                    return true;
                }

                @Override
                public boolean onItemLongClick(View view, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });

            new MaterialDialog.Builder(this)
                    .title(R.string.title_date_choose)
                    .adapter(adapter, new LinearLayoutManager(this))
                    .show();
        }
    }
}
