/*
 * Shows trains at one station through NextTrainFragment, with the station code from the launching
 * intent in the toolbar title. Selecting a train opens TrainRunningActivity directly when the
 * train carries a start date. Otherwise a date-choice dialog picks a label that opens either
 * ScheduleActivity or TrainRunningActivity. A status event carrying 0 returns to
 * TrainSearchActivity.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.entities.TrainParcel;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.ui.fragments.NextTrainFragment;
import com.fensazo.indiantrainlocator.util.AppUtils;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class NextTrainActivity extends SinglePaneActivity {

	/**
	 * Read from the StationCode extra in onCreate. It stays null when the extra is absent, and the
	 * toolbar title is then left unchanged.
	 */
	private String stationCode;

	/**
	 * Entry point for callers. The station must not be null, since both its code and its name are
	 * read. The screen is started for a result with request code 10001. StationName is put in the
	 * intent, but this class reads only StationCode.
	 */
	public static void start(AppCompatActivity context, StationCompact station) {
		Intent intent = new Intent(context, NextTrainActivity.class);
		intent.putExtra("StationCode", station.getStationCode());
		intent.putExtra("StationName", station.getStationName());
		context.startActivityForResult(intent, 10001);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_singlepane_toolbar_noad;
	}

	@Override
	protected boolean usesDrawer() {
		return false;
	}

	@Override
	protected Fragment createFragment() {
		return new NextTrainFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("StationCode")) {
			stationCode = getIntent().getStringExtra("StationCode");
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate has set stationCode, which is formatted into the activity_next_train
		// string to build the title.
		if (!StringUtils.isBlank(stationCode)) {
			setToolbarTitle(String.format(getString(R.string.activity_next_train), stationCode));
		}
	}

	private void showTrainOptions(final Train train) {
		if (train != null) {
			// A train that already has a start date needs no choice, so the dialog appears only
			// when getStartDate() returns null.
			String date = train.getStartDate();
			if (date == null) {
				final List<String> dates = AppUtils.getDateLabels(0);
				new MaterialDialog.Builder(this)
						.title(R.string.title_date_choose)
						.items(dates.toArray(new String[dates.size()]))
						.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
							@Override
							public boolean onSelection(MaterialDialog dialog,
													   View itemView, int position, CharSequence text) {
								// The position indexes the same final list that filled the dialog.
								String date = dates.get(position);
								// One entry of the list opens the schedule instead of a running date
								if (date.toLowerCase().contains("schedule")) {
									Intent intent = new Intent(NextTrainActivity.this,
											ScheduleActivity.class);
									intent.putExtra("TrainNo", train.getTrainNumber());
									startActivity(intent);
								} else {
									Intent intent = new Intent(NextTrainActivity.this,
											TrainRunningActivity.class);
									intent.putExtra("TrainNo", train.getTrainNumber());
									intent.putExtra("RunningDate", date);
									intent.putExtra("Train", TrainParcel.from(train));
									startActivity(intent);
								}
								return true;
							}
						}).positiveText(R.string.choose).show();
			} else {
				// Same extras as the dialog's running branch, but with the train's own start date
				// as RunningDate.
				Intent intent = new Intent(this,
						TrainRunningActivity.class);
				intent.putExtra("TrainNo", train.getTrainNumber());
				intent.putExtra("RunningDate", date);
				intent.putExtra("Train", TrainParcel.from(train));
				startActivity(intent);
			}
		}
	}

	@Subscribe
	public void OnListItemSelectedEvent(ObjectWrapper<Train> event) {
		// Only events whose isSet() is false are acted on. A null train is ignored by
		// showTrainOptions.
		if (!event.isSet()) {
			showTrainOptions(event.value);
		}
	}

	@Subscribe
	public void OnStatusEvent(IntWrapper event) {
		if (!event.isSet()) {
			if (event.number == 0) {
				Intent intent = new Intent(this, TrainSearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
}
