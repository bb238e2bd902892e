/*
 * The activity hosts TrainRunningFragment, hears from it through OnTrainRunningListener and the
 * Otto bus, and posts IntWrapper events on the same bus. Three flags, loadingFinished,
 * foodAvailable and favourite, hold the menu state; every change calls
 * supportInvalidateOptionsMenu so that onPrepareOptionsMenu redraws the refresh, food and
 * favourite items. Choosing a station or a food stop turns the running date and the station's
 * schedule into absolute times, then opens StationActivity or FoodMenuActivity.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.db.TrainStore;
import com.fensazo.indiantrainlocator.entities.ITLFavTrain;
import com.fensazo.indiantrainlocator.entities.Station;
import com.fensazo.indiantrainlocator.entities.TrainParcel;
import com.fensazo.indiantrainlocator.entities.TrainStationSchedule;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderDetail;
import com.fensazo.indiantrainlocator.ui.food.FoodMenuActivity;
import com.fensazo.indiantrainlocator.ui.fragments.TrainRunningFragment;
import com.fensazo.indiantrainlocator.ui.fragments.TrainRunningFragment.OnTrainRunningListener;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Live running status of one train on one running date (extras TrainNo, RunningDate as
 * yyyy-MM-dd, and Train as a TrainParcel). Its menu refreshes the status, orders food at an
 * upcoming stop and adds or removes the train from the favourites.
 */
public class TrainRunningActivity extends SinglePaneActivity implements OnTrainRunningListener {

	/**
	 * Read once in onCreate; trainNo and train may be null, so display code passes them through
	 * defaultIfBlank or checks for null.
	 */
	private String trainNo;
	private String runningDate;
	private TrainParcel train;

	/**
	 * Both start false, so the refresh and food items stay hidden until the fragment reports
	 * through the listener methods at the end.
	 */
	private boolean loadingFinished;
	private boolean foodAvailable;
	/**
	 * Set in onCreate from the stored favourites and flipped by the favourite menu action.
	 */
	private boolean favourite;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_singlepane_toolbar;
	}

	@Override
	protected boolean usesDrawer() {
		return false;
	}

	@Override
	protected Fragment createFragment() {
		return new TrainRunningFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trainNo = getIntent().getStringExtra("TrainNo");
		runningDate = getIntent().getStringExtra("RunningDate");
		train = getIntent().getParcelableExtra("Train");

		// With no TrainParcel the title is only the number followed by a space.
		setToolbarTitle(StringUtils.defaultIfBlank(trainNo) + " "
				+ (train == null ? "" : StringUtils.defaultIfBlank(train.getTrainName())));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setSubtitle(runningDate);
		}

		// Scans every favourite without stopping early; equals is called on the value from
		// defaultIfBlank, so a favourite with a null number simply does not match.
		for (ITLFavTrain favTrain : TrainStore.getInstance().getFavTrains()) {
			if (StringUtils.defaultIfBlank(trainNo).equals(favTrain.getTrainNumber())) {
				favourite = true;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.train_running_actions, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.action_refresh).setVisible(loadingFinished);
		menu.findItem(R.id.action_order_food).setVisible(foodAvailable);
		menu.findItem(R.id.action_favourite).setTitle(favourite ? R.string.remove_favourite : R.string.add_favourite);
		// Item state is taken from the flags at the moment the menu is prepared, which is why
		// every change to a flag invalidates the menu.
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_refresh:
				getBus().post(new IntWrapper(2));
				return true;
			case R.id.action_order_food:
				// The fragment answers with onFoodStationsChanged.
				getBus().post(new IntWrapper(9));
				return true;
			case R.id.action_favourite:
				// Removal goes by trainNo, while saving builds the entry from the parcel through
				// toITLFavTrain; the flag flips here without reading the store again.
				if (favourite) {
					TrainStore.getInstance().removeFavTrain(trainNo);
				} else {
					TrainStore.getInstance().saveFavTrain(TrainParcel.toITLFavTrain(train));
				}
				favourite = !favourite;
				supportInvalidateOptionsMenu();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Event 1 is the fragment's "View schedule" button.
	 */
	@Subscribe
	public void OnStatusEvent(IntWrapper event) {
		// Events that are set, or that carry any other number, are ignored here.
		if (!event.isSet() && event.number == 1) {
			Intent intent = new Intent(this, ScheduleActivity.class);
			intent.putExtra("TrainNo", trainNo);
			if (train != null) {
				intent.putExtra("TrainName", train.getTrainName());
			}
			intent.putExtra("RunningDate", runningDate);
			startActivity(intent);
		}
	}

	/**
	 * The running date as a Date, or today when it does not parse as yyyy-MM-dd.
	 */
	private Date getRunningDate() {
		// Starts as the current time, so a running date that fails to parse leaves today's date
		// and time.
		Date date = new Date();
		try {
			// A new formatter is made on each call rather than shared, since SimpleDateFormat is
			// not thread-safe.
			date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(runningDate);
		} catch (ParseException e) {
			Timber.e(e, "Error parsing running date %s", StringUtils.defaultIfBlank(runningDate));
		}
		return date;
	}

	@Override
	public void onStationSelected(Station station) {
		if (station != null) {
			Date date = getRunningDate();
			TrainStationSchedule schedule = new TrainStationSchedule();
			schedule.setStationCode(station.getStationCode());
			schedule.setStationName(station.getStationName());
			schedule.setLatitude(station.getLatitude());
			schedule.setLongitude(station.getLongitude());
			schedule.setFoodAvailable(station.isFoodAvailable());
			schedule.setTrainNumber(StringUtils.defaultIfBlank(trainNo));
			schedule.setTrainName(train == null ? "" : StringUtils.defaultIfBlank(train.getTrainName()));
			// Both times are epoch milliseconds from Date.getTime; the second getStaDt call also
			// passes the station's estimated arrival delay.
			schedule.setArrivalTime(station.getStaDt(date).getTime());
			schedule.setEstimatedArrivalTime(station.getStaDt(date,
					station.getEstimatedArrivalDelay()).getTime());
			StationActivity.start(this, schedule);
		}
	}

	/**
	 * Lists the upcoming stops with food; the chosen one opens its menu.
	 */
	@Override
	public void onFoodStationsChanged(final List<Station> stations) {
		// An empty list shows a toast instead of an empty dialog.
		if (stations.isEmpty()) {
			Toast.makeText(this, R.string.food_not_avail, Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[stations.size()];
		for (int i = 0; i < names.length; i++) {
			// Each row reads "name, code" in list order, so the position given to the callback
			// indexes stations directly.
			names[i] = String.format("%s, %s", stations.get(i).getStationName(), stations.get(i).getStationCode());
		}
		new MaterialDialog.Builder(this)
				.title(R.string.order_food)
				.items(names)
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
						// stations is final, so the callback reads the same list the names were
						// built from.
						openFoodMenu(stations.get(position));
					}
				}).show();
	}

	private void openFoodMenu(Station station) {
		Date date = getRunningDate();
		long sta = station.getStaDt(date).getTime();
		long estimatedSta = station.getStaDt(date, station.getEstimatedArrivalDelay()).getTime();
		SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());

		FoodOrderDetail order = new FoodOrderDetail();
		order.setTrainNo(trainNo);
		order.setTrainName(train == null ? "" : train.getTrainName());
		// The delivery date is the calendar day of the scheduled arrival.
		order.setDeliveryDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(sta)));
		order.setStationName(station.getStationName());
		order.setStationCode(station.getStationCode());
		// STA and ETA are sent as HH:mm in the default time zone, with no date attached.
		order.setStationSTA(time.format(new Date(sta)));
		order.setStationETA(time.format(new Date(estimatedSta)));
		// Seat and coach are set to empty strings rather than left null.
		order.setSeatNo("");
		order.setCoachNo("");
		FoodMenuActivity.start(this, order);
	}

	@Override
	public void onFoodAvailabilityChanged(boolean isFoodStationsAvailable) {
		// Reported by the fragment; it controls whether the order-food action is visible.
		foodAvailable = isFoodStationsAvailable;
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onLoadingChanged(boolean isLoadingFinished) {
		loadingFinished = isLoadingFinished;
		supportInvalidateOptionsMenu();
	}
}
