/*
 * Shows a train's schedule, or a station picker for the com.fensazo.schedule_food action, and
 * turns a chosen station into either a station detail screen or a food order. Train number, name,
 * PNR, running date, seat and coach are copied from intent extras in onCreate and used by both
 * station handlers. The running date is parsed as yyyy-MM-dd, with the current date as fallback.
 * It is then combined with the station's arrival data to get absolute arrival times.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.Station;
import com.fensazo.indiantrainlocator.entities.TrainStationSchedule;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderDetail;
import com.fensazo.indiantrainlocator.ui.food.FoodMenuActivity;
import com.fensazo.indiantrainlocator.ui.fragments.ScheduleFragment;
import com.fensazo.indiantrainlocator.ui.fragments.ScheduleFragment.OnTrainScheduleListener;
import com.fensazo.indiantrainlocator.ui.fragments.ScheduleStationPickerFragment;
import com.fensazo.indiantrainlocator.ui.fragments.ScheduleStationPickerFragment.OnScheduleStationSelectedListener;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class ScheduleActivity extends SinglePaneActivity implements OnTrainScheduleListener,
		OnScheduleStationSelectedListener {

	/**
	 * These fields are filled only from extras present in the launching intent and stay null
	 * otherwise.
	 */
	private String trainNo;
	private String trainName;
	private String pnrNumber;
	private String runningDate;
	private String seatNo;
	private String coachNo;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_schedule;
	}

	@Override
	protected boolean usesDrawer() {
		return false;
	}

	@Override
	protected Fragment createFragment() {
		return new ScheduleFragment();
	}

	@Override
	protected Fragment createFragmentForAction(String action) {
		// The food action shows a station picker for ordering instead of the plain schedule
		if (StringUtils.defaultIfBlank(action).equals("com.fensazo.schedule_food"))
			return new ScheduleStationPickerFragment();
		else
			return new ScheduleFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("TrainNo")) {
			// The title is the TrainNo extra followed by " Train Schedule".
			setToolbarTitle(StringUtils.defaultIfBlank(getIntent().getStringExtra("TrainNo")) + " Train Schedule");
		}
		if (getIntent() != null) {
			if (getIntent().hasExtra("TrainNo"))
				trainNo = getIntent().getStringExtra("TrainNo");
			if (getIntent().hasExtra("TrainName"))
				trainName = getIntent().getStringExtra("TrainName");
			if (getIntent().hasExtra("PNRNumber"))
				pnrNumber = getIntent().getStringExtra("PNRNumber");
			if (getIntent().hasExtra("RunningDate"))
				runningDate = getIntent().getStringExtra("RunningDate");
			if (getIntent().hasExtra("SeatNo"))
				seatNo = getIntent().getStringExtra("SeatNo");
			if (getIntent().hasExtra("Coach"))
				coachNo = getIntent().getStringExtra("Coach");
		}
	}

	@Override
	public void onStationSelected(Station station) {
		if (station != null) {
			openFoodMenu(station);
		}
	}

	/**
	 * Station code and name always reach StationActivity. Train details and arrival times are
	 * added only when the station has food and a running date is known.
	 */
	@Override
	public void onStationDetailsSelected(Station station) {
		if (station != null) {
			TrainStationSchedule schedule = new TrainStationSchedule();
			schedule.setStationCode(station.getStationCode());
			schedule.setStationName(station.getStationName());
			if (station.isFoodAvailable() && !StringUtils.isBlank(runningDate)) {
				schedule.setFoodAvailable(station.isFoodAvailable());
				schedule.setTrainNumber(StringUtils.defaultIfBlank(trainNo));
				schedule.setTrainName(StringUtils.defaultIfBlank(trainName));
				// Starts as the current time so that a running date which does not parse as
				// yyyy-MM-dd still yields arrival times, computed against today.
				Date date = new Date();
				try {
					date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(runningDate);
				} catch (ParseException e) {
					Timber.e(e, "Error parsing running date %s", StringUtils.defaultIfBlank(runningDate));
				}
				// getTime() turns the returned Date into epoch milliseconds. The estimated time is
				// the same call with the station's estimated arrival delay added as an argument.
				schedule.setArrivalTime(station.getStaDt(date).getTime());
				schedule.setEstimatedArrivalTime(station.getStaDt(date,
						station.getEstimatedArrivalDelay()).getTime());
			}
			StationActivity.start(this, schedule);
		}
	}

	private void openFoodMenu(Station station) {
		FoodOrderDetail order = new FoodOrderDetail();
		order.setTrainNo(trainNo);
		order.setTrainName(trainName);
		order.setPNRNumber(pnrNumber);

		// Falls back to the current date when runningDate is missing or does not parse as
		// yyyy-MM-dd.
		Date date = new Date();
		try {
			date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(StringUtils.defaultIfBlank(runningDate));
		} catch (ParseException e) {
			Timber.e(e, "Error parsing running date %s", StringUtils.defaultIfBlank(runningDate));
		}

		// Both values are epoch milliseconds. The formatters below render them in the default time
		// zone and locale.
		long sta = station.getStaDt(date).getTime();
		long estimatedSta = station.getStaDt(date, station.getEstimatedArrivalDelay()).getTime();

		try {
			// The delivery date is taken from the scheduled arrival time rather than from
			// runningDate itself.
			order.setDeliveryDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(
					sta)));
		} catch (Exception ex) {
			Timber.e(ex, "Error while converting StationSTA to yyyy-MM-dd");
		}
		order.setStationName(station.getStationName());
		order.setStationCode(station.getStationCode());
		// A non-positive sta leaves the STA unset. Otherwise it becomes a 24-hour HH:mm string
		// such as 07:45.
		if (sta > 0)
			try {
				order.setStationSTA(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(
						sta)));
			} catch (Exception ex) {
				Timber.e(ex, "Error while converting StationSTA to HH:mm");
			}
		// The ETA follows the same rule, using the delay-adjusted time.
		if (estimatedSta > 0)
			try {
				order.setStationETA(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(
						estimatedSta)));
			} catch (Exception ex) {
				Timber.e(ex, "Error while converting StationETA to HH:mm");
			}
		// Seat and coach pass through defaultIfBlank, unlike the train and PNR fields, which are
		// copied as they are.
		order.setSeatNo(StringUtils.defaultIfBlank(seatNo));
		order.setCoachNo(StringUtils.defaultIfBlank(coachNo));
		FoodMenuActivity.start(this, order);
	}
}
