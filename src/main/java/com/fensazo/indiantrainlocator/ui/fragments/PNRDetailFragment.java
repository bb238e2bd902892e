/*
 * Shows the status of one PNR, whose number arrives in the fragment arguments. Each resume first
 * draws the copy cached in PnrStore. If auto-refresh is on and that copy has no prepared chart, it
 * also asks PnrController for fresh data. A successful fetch is saved to PnrStore, read back and
 * redrawn, and autoRefresh is switched off. A forced reload (retry button or status event)
 * switches it back on. showPNR fills the header views, rebuilds the passenger table and wires the
 * schedule and food buttons. Those buttons read the train fields when clicked.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.StationDatabase;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.fensazo.indiantrainlocator.controllers.PnrController;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.db.PnrStore;
import com.fensazo.indiantrainlocator.entities.ITLPNR;
import com.fensazo.indiantrainlocator.entities.ITLPNRPassenger;
import com.fensazo.indiantrainlocator.entities.TrainPNR;
import com.fensazo.indiantrainlocator.ui.activities.ScheduleActivity;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.DateUtils;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import static com.fensazo.indiantrainlocator.util.StringUtils.defaultIfBlank;
import static com.fensazo.indiantrainlocator.util.StringUtils.isBlank;

public class PNRDetailFragment extends BaseFragment {
	
	private static final String TAG = PNRDetailFragment.class.getSimpleName();
	
	/**
	 * Read from the arguments in onCreate. Stays null if no arguments were given, and then loadPNR
	 * does nothing.
	 */
	private String pnrNumber;
	/**
	 * Set by showPNR and read by the button listeners at click time, so a later redraw changes
	 * what they send.
	 */
	private String trainNumber;
	private String runningDate;
	private String trainName;
	private String coach;
	private String seatNo;
	private StationDatabase stationResolver;
    /**
     * Controls whether loadPNR contacts the server. A successful fetch turns it off, so later
     * resumes show only the cached copy.
     */
    private boolean autoRefresh = true;

	@Bind(R.id.pb_loading)
	ProgressBar vLoading;
	
	@Bind(R.id.train_name)
	TextView vTrainName;
	
	@Bind(R.id.from_station)
	TextView vFromStation;
	
	@Bind(R.id.to_station)
	TextView vToStation;
	
	@Bind(R.id.travel_date)
	TextView vTravelDate;
	
	@Bind(R.id.travel_class)
	TextView vTravelClass;
	
	@Bind(R.id.chart_prepared)
	TextView vChartPrepared;
	
	@Bind(R.id.pnr_passengers)
	TableLayout vPNRPassengers;

	@Bind(R.id.pnr_detail)
	LinearLayout vPNRDetail;

	@Bind(R.id.lastUpdated_time)
	TextView vLastUpdatedTime;

	@Bind(R.id.butSchedule)
	Button vViewSchedule;

	@Bind(R.id.butOrderFood)
	Button vOrderFood;
	
	// Precedence: waitlisted, RAC, all cancelled, confirmed.
	private String summarizeStatus(List<ITLPNRPassenger> passengerList) {
		for (ITLPNRPassenger passenger : passengerList) {
			String status = passenger.getStatus();
			Pattern pattern = Pattern.compile("w/l", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(status);
			if (matcher.find()) {
				return "WL";
			}
		}
		for (ITLPNRPassenger passenger : passengerList) {
			String status = passenger.getStatus();
			Pattern pattern = Pattern.compile("rac", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(status);
			if (matcher.find()) {
				return "RAC";
			}
		}
		int cancelCount = 0;
		for (ITLPNRPassenger passenger : passengerList) {
			String status = passenger.getStatus();
			Pattern pattern = Pattern.compile("can", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(status);
			if (matcher.matches()) {
				cancelCount++;
			}
		}
		if (cancelCount == passengerList.size()) {
			return "Cancel";
		}
		for (ITLPNRPassenger passenger : passengerList) {
			String status = passenger.getStatus();
			Pattern pattern = Pattern.compile("confirm", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(status);
			if (matcher.matches()) {
				return "Confirmed";
			}
			pattern = Pattern.compile("cnf", Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(status);
			if (matcher.matches()) {
				return "Confirmed";
			}
		}
		return "";
	}

	private void showPNR(ITLPNR pnr) {
        // Callbacks can arrive after the fragment has left the screen, so drawing is skipped then.
        if(!isVisible()) return;

		if(pnr == null) {
			vLastUpdatedTime.setVisibility(View.GONE);
			return;
		}

        // The PNR id is passed to timeAgo as the time of the last update.
        vLastUpdatedTime.setText(String.format("Updated %s", DateUtils.timeAgo(pnr.getId())));
		vLastUpdatedTime.setVisibility(View.VISIBLE);

        vTrainName.setText(String.format("%s (%s)",
                defaultIfBlank(pnr.getTrainName()),
                defaultIfBlank(pnr.getTrainNumber())));

        String boardStationCode = pnr.getBoardStationCode();
        // A blank code leaves the view's old text as it was. An unknown code is shown without a
        // name.
        if (!isBlank(boardStationCode)) {
            String stationName = stationResolver.getStationNameByCode(boardStationCode);
            if(!isBlank(stationName)) {
                vFromStation.setText(stationName + "(" +boardStationCode + ")");
            }
            else {
                vFromStation.setText(boardStationCode);
            }
        }
        String alightStationCode = pnr.getAlightStationCode();
        if (!isBlank(alightStationCode)) {
            String stationName = stationResolver.getStationNameByCode(alightStationCode);
            if(!isBlank(stationName)) {
                vToStation.setText(stationName + "(" +alightStationCode + ")");
            }
            else {
                vToStation.setText(alightStationCode);
            }
        }

        vTravelDate.setText(defaultIfBlank(pnr.getTravelDate()));
        // The raw date is shown first. When a date exists, the formatted travel timestamp replaces
        // it.
        if(pnr.getTravelDate() != null) {
            vTravelDate.setText(DateUtils.formatShortDate(pnr.getTravelTimeStamp().longValue()));
        }
        vTravelClass.setText(String.format("%s (%s)", pnr.getSeatClassName(),
                defaultIfBlank(pnr.getSeatClass())));
        vChartPrepared.setText(pnr.getChartPrepared() ? "CHART PREPARED" : "CHART NOT PREPARED");
        // Keep the two header rows, drop previously added passenger rows
        if (vPNRPassengers.getChildCount() > 2) {
            vPNRPassengers.removeViews(2, vPNRPassengers.getChildCount() - 2);
        }
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams columnParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Context context = getActivity().getApplicationContext();
        float scale = context.getResources().getDisplayMetrics().density;
        // The 5 dp margin in pixels. For example, density 2.0 gives 10 px above and below each
        // cell.
        int dpAsPixels = (int) (5 * scale);
        columnParams.setMargins(0, dpAsPixels, 0, dpAsPixels);
        int count = 0;
        Typeface plutoSansRegular = TypefaceUtils.load(getActivity().getAssets(), "fonts/pluto_sans_header_regular.otf");
        // Each passenger gets a row with a 1-based label, the seat number and the status.
        for (ITLPNRPassenger passenger : pnr.getITLPNRPassengerList()) {
            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(rowParams);
            TextView serialNumber = new TextView(context);
            serialNumber.setLayoutParams(columnParams);
            serialNumber.setTextColor(Color.GRAY);
            serialNumber.setText("Passenger " + String.valueOf(++count));
            serialNumber.setTypeface(plutoSansRegular);
            tableRow.addView(serialNumber);
            TextView passengerSeat = new TextView(context);
            passengerSeat.setLayoutParams(columnParams);
            passengerSeat.setTextColor(Color.GRAY);
            passengerSeat.setText(passenger.getSeatNumber());
            passengerSeat.setTypeface(plutoSansRegular);
            tableRow.addView(passengerSeat);
            TextView passengerStatus = new TextView(context);
            passengerStatus.setLayoutParams(columnParams);
            passengerStatus.setTextColor(Color.WHITE);
            passengerStatus.setGravity(Gravity.CENTER);
            // The "CNF" test ignores case, but "RAC" and "CAN" are case-sensitive substring tests.
            // Any other status gets the waitlist background.
            if (passenger.getStatus().equalsIgnoreCase("CNF") || passenger.getStatus().contains("RAC")) {
                passengerStatus.setBackgroundResource(R.drawable.pnr_cnf_status);
            } else if (passenger.getStatus().contains("CAN")) {
                passengerStatus.setBackgroundResource(R.drawable.pnr_cnl_status);
            } else {
                passengerStatus.setBackgroundResource(R.drawable.pnr_wl_status);
            }
            passengerStatus.setText(passenger.getStatusName().toUpperCase());
            passengerStatus.setTypeface(plutoSansRegular);
            tableRow.addView(passengerStatus);
            vPNRPassengers.addView(tableRow, rowParams);
        }
        trainNumber = pnr.getTrainNumber();
        runningDate = pnr.getTravelDate();
        trainName = pnr.getTrainName();
        // Coach and seat are reset so values from an earlier PNR don't carry over.
        coach = "";
        seatNo = "";
        String statusName = summarizeStatus(pnr.getITLPNRPassengerList());
        // An empty passenger list never reaches get(0), because summarizeStatus returns "Cancel"
        // for it. Example: "B2, 34" splits into coach "B2" and seat "34". A status with no comma
        // leaves both empty.
        if (statusName.equals("Confirmed") || statusName.equals("")) {
            // Status of a booked passenger is "coach, seat"
            String passengerStatus = pnr.getITLPNRPassengerList().get(0).getStatus();
            String[] statusParts = passengerStatus.split(",");
            if (statusParts.length > 1) {
                coach = statusParts[0].trim();
                seatNo = statusParts[1].trim();
            }
        }
        // With no train number, the buttons keep whatever listeners they had before.
        if (!isBlank(trainNumber)) {
			// The from-station timestamp is compared in seconds. Once that time has passed and a
			// running date is known, the button offers live status. Both branches send the same
			// extras and differ only in the label.
			if(pnr.getFromStationTimestamp() < System.currentTimeMillis()/1000 && !isBlank(runningDate)) {
				vViewSchedule.setText(getString(R.string.view_train_live_status));
				vViewSchedule.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ScheduleActivity.class);
						intent.putExtra("TrainNo", defaultIfBlank(trainNumber));
						intent.putExtra("TrainName", defaultIfBlank(trainName));
						intent.putExtra("PNRNumber", defaultIfBlank(pnrNumber));
						intent.putExtra("RunningDate", defaultIfBlank(runningDate));
						intent.putExtra("Coach", defaultIfBlank(coach));
						intent.putExtra("SeatNo", defaultIfBlank(seatNo));
						getActivity().startActivity(intent);
					}
				});
			}
			else {
				vViewSchedule.setText(getString(R.string.view_train_schedule));
				vViewSchedule.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ScheduleActivity.class);
						intent.putExtra("TrainNo", defaultIfBlank(trainNumber));
						intent.putExtra("TrainName", defaultIfBlank(trainName));
						intent.putExtra("PNRNumber", defaultIfBlank(pnrNumber));
						intent.putExtra("RunningDate", defaultIfBlank(runningDate));
						intent.putExtra("Coach", defaultIfBlank(coach));
						intent.putExtra("SeatNo", defaultIfBlank(seatNo));
						getActivity().startActivity(intent);
					}
				});
			}

            vOrderFood.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ScheduleActivity.class);
                    // The action is the only thing that sets this intent apart from the schedule
                    // button's intent.
                    intent.setAction("com.fensazo.schedule_food");
                    intent.putExtra("TrainNo", defaultIfBlank(trainNumber));
                    intent.putExtra("TrainName", defaultIfBlank(trainName));
                    intent.putExtra("PNRNumber", defaultIfBlank(pnrNumber));
                    intent.putExtra("RunningDate", defaultIfBlank(runningDate));
                    intent.putExtra("Coach", defaultIfBlank(coach));
                    intent.putExtra("SeatNo", defaultIfBlank(seatNo));
                    getActivity().startActivity(intent);
                }
            });
        }
	}
	
	private void loadPNR(boolean force) {
        // A forced load turns auto-refresh back on, even after an earlier successful fetch.
        if(force) autoRefresh = true;
		if(!isBlank(pnrNumber)) {
			// The cached copy is drawn first, so something appears while the network call runs.
			ITLPNR pnr = PnrStore.getInstance().findPnr(pnrNumber);
			showPNR(pnr);

            boolean isChartPreviouslyPrepared = false;
            if(pnr != null)
              isChartPreviouslyPrepared = pnr.getChartPrepared();

            // A PNR whose cached chart is already prepared is never fetched again.
            if(autoRefresh && !isChartPreviouslyPrepared) {
                fetchPNR(pnrNumber);
            }
		}
	}
	
	public static PNRDetailFragment newInstance(String pnrNumber) {
		PNRDetailFragment fragment = new PNRDetailFragment();
		
		Bundle args = new Bundle();
        // onCreate reads this argument back under the same key.
        args.putString("PNRNumber", pnrNumber);
        fragment.setArguments(args);
        return fragment;
	}
	
	private void showError(ApiError error) {
		// A blank train name means no PNR has been drawn yet. In that case the whole-screen empty
		// or error state is used. Otherwise a snackbar appears over the existing content.
		if (isBlank(vTrainName.getText().toString())) {
			if(error == null) {
				showEmptyState();
			}
			else {
				setData(error);
			}
		} else {
            String msg = "Something went wrong!";
            if(error != null) {
                // The view state turns the error into a message. If there is no error, a generic
                // text is used.
                getViewState().setError(error);
                msg = getViewState().getMessage();
            }
		    // The snackbar is indefinite and stays until dismissed.
		    Snackbar bar = Snackbar.make(vPNRDetail, msg, Snackbar.LENGTH_INDEFINITE)
			        .setAction("Dismiss", new View.OnClickListener() {

				        @Override
				        public void onClick(View view) {
					        view.setVisibility(View.GONE);
				        }
			        });
			bar.setActionTextColor(Color.RED);
            View sbView = bar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView)sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
			bar.show();
		}
	}
	
	private void fetchPNR(final String pnrNo) {
        // Set again here because only onResult turns it off.
        autoRefresh = true;
		if (isVisible())
			showProgress();
		PnrController.getInstance().fetchPnrStatus(pnrNo,
                new ResultCallback<TrainPNR>() {

					@Override
					public void onFailure(ApiError error) {
						if (isVisible()) {
							hideProgress();
							showError(error);
						}
					}

					@Override
					public void onResult(TrainPNR trainPNR) {
						// The result is stored even when the fragment is hidden, so the next load
						// finds the fresh copy.
						if (isVisible()) {
							hideProgress();
						}
						if (trainPNR == null) {
							if (isVisible())
								showError(null);
						} else {
                            PnrStore.getInstance().saveTrainPnr(trainPNR);
                            autoRefresh = false;
							if (isVisible()) {
								// The PNR is read back from the store rather than taken straight
								// from the TrainPNR, so the screen draws the same form that
								// loadPNR would.
								ITLPNR pnr = PnrStore.getInstance()
										.findPnr(pnrNo);
								showPNR(pnr);
							}
						}
					}
				});
		
	}
	
	/**
	 * Also shows the content, which undoes a full-screen loading state started by showProgress.
	 */
	private void hideProgress() {
		vLoading.setVisibility(View.GONE);
		showContent();
	}
	
	private void showProgress() {
		// A full-screen loading view is used on first load. Once data is shown, only the small
		// progress bar appears.
		if (isBlank(vTrainName.getText().toString())) {
			showLoading();
		} else {
			vLoading.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Otto delivers events of this type here. Only an event that is not set and has number 5
	 * forces a reload.
	 */
	@Subscribe
	public void OnStatusEvent(IntWrapper event) {
		if (!event.isSet() && event.number == 5) {
			loadPNR(true);
		}
	}
	
	@Override
	protected void onViewStateReady() {
        // The texts, icon and retry action used when an error state has nothing better to show.
        // Retry forces a reload.
        getViewState().setFallbackTitle("Server is too busy!");
        getViewState().setFallbackMessage("Please try again later");
        getViewState().setFallbackIcon(R.drawable.e_busy);
        getViewState().setFallbackAction(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadPNR(true);
            }
        }, getString(R.string.try_again));
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
            pnrNumber = getArguments().getString("PNRNumber");
		}
		// The station lookup is created once per fragment and used by showPNR to turn codes into
		// names.
		stationResolver = new StationDatabase(getActivity());
        Timber.tag(TAG);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so only this screen's actions remain.
        menu.clear();
        inflater.inflate(R.menu.detail_pnr_actions, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pnr_detail,  container, false);

		// Must run before anything below touches a bound field.
		ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // Ties the empty or error view to the detail content that it replaces.
        attachEmptyView(view, vPNRDetail);
        setLoadingMessage("Loading PNR status...");
		hideProgress();
        // The food button is shown only when the remote config flag is true.
        boolean isFoodAvailable = getApp().getRemoteConfig().getBoolean("is_station_food_enabled");
        vOrderFood.setVisibility(isFoodAvailable ? View.VISIBLE : View.GONE);
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Bound fields become null, which is why the callbacks check isVisible before drawing.
		ButterKnife.unbind(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setToolbarTitle(String.format("PNR %s", pnrNumber));
		// Not forced: the server is contacted only if autoRefresh is still on.
		loadPNR(false);
	}
	
}
