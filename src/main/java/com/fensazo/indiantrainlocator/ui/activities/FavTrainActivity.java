/*
 * Lists favourite trains through FavTrainFragment and reacts to the events it posts on the bus.
 * Selecting a favourite opens a date-choice dialog. A schedule entry starts ScheduleActivity with
 * the train number. Any other label starts TrainRunningActivity with the number, the chosen label
 * as running date and a TrainParcel of the train. A status event carrying 0 returns to
 * TrainSearchActivity.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.ITLFavTrain;
import com.fensazo.indiantrainlocator.entities.TrainParcel;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.ui.fragments.FavTrainFragment;
import com.fensazo.indiantrainlocator.util.AppUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FavTrainActivity extends SinglePaneActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_singlepane_toolbar;
	}

	@Override
	protected Fragment createFragment() {
		return FavTrainFragment.newInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitleRes(R.string.activity_fav_train);
	}

	/**
	 * A null train shows no dialog. The labels from AppUtils.getDateLabels(0) are held in a final
	 * list so that the selection callback can map the chosen position back to the same label that
	 * was shown.
	 */
	private void showTrainOptions(final ITLFavTrain train) {
		if (train != null) {
			final List<String> dates = AppUtils.getDateLabels(0);
			new MaterialDialog.Builder(this)
					.title(R.string.title_date_choose)
					.items(dates.toArray(new String[dates.size()]))
					.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
						@Override
						public boolean onSelection(MaterialDialog dialog,
								View itemView, int position, CharSequence text) {
							String date = dates.get(position);
							// One entry of the list opens the schedule instead of a running date
							if (date.toLowerCase().contains("schedule")) {
								Intent intent = new Intent(FavTrainActivity.this,
										ScheduleActivity.class);
								intent.putExtra("TrainNo", train.getTrainNumber());
								startActivity(intent);
							} else {
								Intent intent = new Intent(FavTrainActivity.this,
										TrainRunningActivity.class);
								intent.putExtra("TrainNo", train.getTrainNumber());
								intent.putExtra("RunningDate", date);
								intent.putExtra("Train", TrainParcel.from(train));
								startActivity(intent);
							}
							return true;
						}
					}).positiveText(R.string.choose).show();
		}
	}

	@Subscribe
	public void OnListItemSelectedEvent(ObjectWrapper<ITLFavTrain> event) {
		// Bus handler for a selected favourite. Only events whose isSet() is false are acted on,
		// and a null wrapped value is ignored by showTrainOptions.
		if (!event.isSet()) {
			showTrainOptions(event.value);
		}
	}

	@Subscribe
	public void OnStatusEvent(IntWrapper event) {
		if (!event.isSet()) {
			if (event.number == 0) {
				Intent intent = new Intent(this, TrainSearchActivity.class);
				// With CLEAR_TOP, the activities above an existing TrainSearchActivity in the
				// task, this one included, are finished rather than leaving this screen underneath
				// a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
}
