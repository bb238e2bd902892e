/*
 * Shows the live running status of one train on one date as a scrollable list of stations. The
 * train number and date come from the arguments or from saved state in onCreate. onActivityCreated
 * builds the adapter over the shared stations list, and onResume starts loadTrainStatus while
 * shouldReload is set. A load first fetches running status from TrainController and, only when the
 * train is en route, fetches the schedule, merges it, fills the list, delay and update time, then
 * scrolls near the train's current stop. The host activity must implement OnTrainRunningListener
 * and is told about loading, station taps and food stops, while bus events trigger reloads or
 * food-station lists.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.adapter.ScheduleAdapter;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.controllers.TrainController;
import com.fensazo.indiantrainlocator.entities.RunningTrain;
import com.fensazo.indiantrainlocator.entities.Station;
import com.fensazo.indiantrainlocator.entities.TrainSchedule;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.DateUtils;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TrainRunningFragment extends BaseFragment {

    private static final String TAG = TrainSearchResultFragment.class.getSimpleName();


    @Bind(R.id.trainRunning_list) CustomRecyclerView mTrainRunningList;
    @Bind(R.id.lastUpdated_time) TextView mLastUpdatedTime;
    @Bind(R.id.delay) TextView mDelay;
    @Bind(R.id.notes) LinearLayout mNotes;

    private ScheduleAdapter adapter;
    private OnTrainRunningListener listener;
    private String trainNo;
    private String runningDate;

    /**
     * Stays true until a status request ends in a result or failure while the fragment is visible.
     * onResume reloads only while it is true, so a request cut short by leaving the screen is
     * retried on return.
     */
    private boolean shouldReload = true;
    /**
     * This same list object is handed to ScheduleAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<Station> stations = new ArrayList<>();

    /**
     * Index in stations of the last upcoming stop whose getLastRun() is 2; the delayed scroll is
     * based on it.
     */
    private int scrollPosition = 0;


    /**
     * Adds dividers, a vertical layout and the click handler. adapter must already exist, which
     * onActivityCreated ensures by creating it just before this call.
     */
    private void setupRecyclerView(Context context) {
        mTrainRunningList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.scrollToPosition(0);

        mTrainRunningList.setLayoutManager(linearLayoutManager);
        mTrainRunningList.setItemAnimator(new DefaultItemAnimator());
        mTrainRunningList.setHasFixedSize(true);
        // A tap looks up the station at that row and forwards it to the host; long presses are
        // consumed with no action.
        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                Timber.d("ScheduleListTouchListener::performItemClick");

                Station station = adapter.getStation(position);

                if (listener != null) {
                    listener.onStationSelected(station);
                }

                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                Timber.d("ScheduleListTouchListener::performItemLongClick");
                return true;
            }
        });

        mTrainRunningList.setAdapter(adapter);
    }

    /**
     * The parameters are used for the request, but the blank check reads the fields; every caller
     * passes the fields, so both agree.
     */
    private void loadTrainStatus(final String trainNo, final String runningDate) {

        // Notes and update time stay hidden until a merged result shows them again, and the host
        // is told that loading has restarted.
        mNotes.setVisibility(View.GONE);
        mLastUpdatedTime.setVisibility(View.GONE);

        if(listener != null) {
            listener.onLoadingChanged(false);
        }

        // With no train number or date nothing is fetched, and shouldReload keeps its current
        // value.
        if(StringUtils.isBlank(this.trainNo) || StringUtils.isBlank(this.runningDate)){
            return;
        }

        Timber.d("searchTrainData::%s", trainNo);
        // Set before the request so that, if the fragment is left before a callback runs, the next
        // onResume tries again.
        shouldReload = true;
        TrainController.getInstance().fetchRunningStatus(trainNo, runningDate, new ResultCallback<RunningTrain>() {
            @Override
            public void onResult(final RunningTrain runningTrain) {
                Timber.tag(TAG).d("success() called with: runningTrain = [" + runningTrain + "]");

                // Results that arrive while the fragment is not visible are dropped and leave
                // shouldReload true; a null runningTrain is also ignored.
                if (isVisible() && runningTrain != null) {

                    // Each of the three non-running outcomes fills the fallback title and message,
                    // passes a null error to setData and stops further reloads. In the
                    // not-a-run-day case a server message replaces the default text.
                    if(runningTrain.isError()) {
                        getViewState().setFallbackTitle(getString(R.string.error_train_run_header));
                        getViewState().setFallbackMessage(getString(R.string.error_train_run_message));

                        setData((ApiError)null);
                        shouldReload = false;
                    } else if(!runningTrain.isRunDay()) {
                        getViewState().setFallbackTitle(getString(R.string.error_train_run_day_header));
                        String errMessage = getString(R.string.error_train_run_day_message);
                        if(!StringUtils.isBlank(runningTrain.getMessage())) {
                            errMessage = runningTrain.getMessage();
                        }
                        getViewState().setFallbackMessage(errMessage);

                        setData((ApiError)null);
                        shouldReload = false;
                    } else if(runningTrain.isAtDestination() || runningTrain.isAtSource()) {
                        String header = getString(R.string.error_general_header);
                        if(!StringUtils.isBlank(runningTrain.getMessage())) {
                            header = runningTrain.getMessage();
                        }

                        String message = "";
                        if(!StringUtils.isBlank(runningTrain.getData())) {
                            message = runningTrain.getData();
                        }
                        getViewState().setFallbackTitle(header);
                        getViewState().setFallbackMessage(message);

                        setData((ApiError) null);
                        shouldReload = false;
                    } else {

                        // Only an en-route train needs the schedule, which supplies the stops to
                        // merge into the running data.
                        TrainController.getInstance().fetchSchedule(trainNo, new ResultCallback<TrainSchedule>() {

                            @Override
                            public void onResult(TrainSchedule trainSchedule) {
                                Timber.tag(TAG).d("success() called with: trainSchedule = [" + trainSchedule + "]");

                                if (isVisible()) {

                                    // Content is shown even when the schedule is null; in that
                                    // case the list keeps its previous rows.
                                    showContent();

                                    if (trainSchedule != null) {
                                        if (runningTrain != null) {

                                            runningTrain.mergeSchedule(trainSchedule);

                                            // Sort the upcoming stops by distance from source
                                            Collections.sort(runningTrain.getUpcomingStops(), new Comparator<Station>() {
                                                @Override
                                                public int compare(Station lhs, Station rhs) {
                                                    // Sorts in ascending order of distance. For
                                                    // distances 120, 45 and 45 the order becomes 45, 45,
                                                    // 120; the equal pair returns 0, and the stable sort
                                                    // keeps their relative order.
                                                    return lhs.getDistanceFromSource() < rhs.getDistanceFromSource() ? -1
                                                            : (lhs.getDistanceFromSource() == rhs.getDistanceFromSource() ? 0 : 1);
                                                }
                                            });

                                            // scrollPosition is reset before the loop, so a run
                                            // with no stop marked 2 leaves it at 0, which later
                                            // skips the scroll.
                                            stations.clear();
                                            scrollPosition = 0;
                                            int i=0;

                                            for (Station entry : runningTrain.getUpcomingStops()) {
                                                // Later matches overwrite earlier ones, so with
                                                // stops marked 2 at indices 3 and 7 the scroll
                                                // target is 7.
                                                if (entry.getLastRun() == 2) {
                                                    scrollPosition = i;
                                                }

                                                stations.add(entry);
                                                i = i + 1;
                                            }

                                            // The timestamp row is shown only when both the raw
                                            // update time and its readable form are non-blank.
                                            if (!StringUtils.isBlank(runningTrain.getUpdateTime())) {
                                                String displayDate = runningTrain.getReadableUpdateTime();

                                                if (!StringUtils.isBlank(displayDate)) {
                                                    mLastUpdatedTime.setText(displayDate);
                                                    mLastUpdatedTime.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // Delays of 60 minutes or more go through
                                            // DateUtils.formatMinutes with the "%dh %02dm"
                                            // pattern. Delays of 1 to 59 minutes print as plain
                                            // minutes, so 45 gives "Delayed by 45m". A zero or
                                            // negative delay shows "OnTime".
                                            if (runningTrain.getDelay() > 59) {
                                                String filledDelayTime = DateUtils.formatMinutes(runningTrain.getDelay(), "%dh %02dm");
                                                mDelay.setText("Delayed by " + filledDelayTime);
                                            } else if (runningTrain.getDelay() > 0) {
                                                String delayValue = String.valueOf(runningTrain.getDelay()) + "m";
                                                mDelay.setText("Delayed by " + delayValue);
                                            } else {
                                                mDelay.setText("OnTime");
                                            }

                                            mNotes.setVisibility(View.VISIBLE);

                                            // Tells the adapter that the stations list it was
                                            // given has been refilled.
                                            adapter.notifyDataSetChanged();
                                            mTrainRunningList.setVisibility(View.VISIBLE);

                                            Timber.tag(TAG).d("Do SmoothScrollToPosition: (%d)", scrollPosition);

                                            // The scroll is posted 200 ms later, once the new rows
                                            // have been laid out. By then the view may have been
                                            // unbound, hence the null check on the list.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Timber.tag(TAG).d("Running SmoothScrollToPosition after delay: (%d)", scrollPosition);

                                                    // Positions 0 to 3 are already near the top and are
                                                    // not scrolled. Otherwise the target is three rows
                                                    // past the train, stepping down to stay inside the
                                                    // list: with scrollPosition 10 and 12 items, rows 13
                                                    // and 12 are out of range, so row 11 is used.
                                                    if (scrollPosition > 3 &&
                                                            mTrainRunningList != null) {

                                                        if (scrollPosition + 3 < adapter.getItemCount()) {
                                                            mTrainRunningList.getLayoutManager().scrollToPosition(scrollPosition + 3);
                                                        } else if (scrollPosition + 2 < adapter.getItemCount()) {
                                                            mTrainRunningList.getLayoutManager().scrollToPosition(scrollPosition + 2);
                                                        } else if (scrollPosition + 1 < adapter.getItemCount()) {
                                                            mTrainRunningList.getLayoutManager().scrollToPosition(scrollPosition + 1);
                                                        } else {
                                                            mTrainRunningList.getLayoutManager().scrollToPosition(scrollPosition);
                                                        }
                                                    }
                                                }
                                            }, 200);

                                            Timber.tag(TAG).d("Running Status Success!!!");

                                            // The host hears that loading finished only on this
                                            // fully merged path.
                                            if (listener != null) {
                                                listener.onLoadingChanged(true);
                                            }

                                            // A food stop is a scheduled halt with food available;
                                            // the same test selects the list sent for bus event 9.
                                            boolean hasFoodStops = false;
                                            for(Station stat : stations) {
                                                if(stat.isStop() && stat.getStatus() == Station.StatusType.SCHEDULED && stat.isFoodAvailable()) {
                                                    hasFoodStops = true;
                                                    break;
                                                }
                                            }

                                            if(listener != null) {
                                                listener.onFoodAvailabilityChanged(hasFoodStops);
                                            }

                                        } else {
                                            Timber.d("getRunningStatus::success::RunningTrain::null");
                                        }
                                    }

                                    // Also reached when the schedule is null, so no automatic
                                    // reload follows in that case either.
                                    shouldReload = false;
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                if (isVisible()) {
                                    setData(error);
                                    shouldReload = false;
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                if (isVisible()) {
                    setData(error);
                    shouldReload = false;
                }
            }


        });
    }

    /**
     * Otto bus handler that ignores events whose isSet() is true. Number 2 reloads the status with
     * the stored train and date. Number 9 sends the host the scheduled food stops from the last
     * loaded list, which is empty before any load.
     */
    @Subscribe
    public void OnStatusEvent(final IntWrapper event){

        if (!event.isSet()) {

            if(event.number == 2){
                loadTrainStatus(trainNo, runningDate);
            } else if(event.number == 9) {
                List<Station> stopFoodStationList = new ArrayList<>();

                for(Station stat : stations) {
                    if(stat.isStop() && stat.getStatus() == Station.StatusType.SCHEDULED && stat.isFoodAvailable()) {
                        stopFoodStationList.add(stat);
                    }
                }

                if(listener != null) {
                    listener.onFoodStationsChanged(stopFoodStationList);
                }
            }
        }
    }

    /**
     * Sets the default fallback text, which loadTrainStatus replaces for each outcome. The
     * fallback button posts IntWrapper(1) on the bus, and the retry button calls loadTrainStatus
     * again.
     */
    @Override
    protected void onViewStateReady() {
        getViewState().setFallbackTitle("OOPS, something went wrong!");
        getViewState().setFallbackMessage("Please try again later");
        getViewState().setFallbackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBus().post(new IntWrapper(1));
            }
        }, getString(R.string.view_schedule));

        getViewState().setRetryAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTrainStatus(trainNo, runningDate);
            }
        }, getString(R.string.try_again));
    }

    /**
     * runningDate is parsed as yyyy-MM-dd, and if parsing fails the adapter gets the current date
     * instead. The adapter must be built here, before setupRecyclerView attaches a listener to it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Date dRunningDate = new Date();

        try {
            dRunningDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(runningDate);
        } catch (ParseException pe) {
            Timber.e(pe.getCause(), "Error parsing running date" + StringUtils.defaultIfBlank(runningDate));
        }

        adapter = new ScheduleAdapter(getActivity(), stations, dRunningDate);
        setupRecyclerView(getActivity());
    }

    /**
     * A host that does not implement OnTrainRunningListener fails here with a ClassCastException,
     * so listener is either null or that type.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (OnTrainRunningListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTrainSearchInteractionListener");
        }
    }

    /**
     * Arguments are read after the saved state, so when both are present the arguments win.
     */
    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);

        if (instance != null) {
            trainNo = instance.getString("state:train_no");
            runningDate = instance.getString("state:running_date");
        }

        if (getArguments() != null) {
            trainNo = getArguments().getString("TrainNo");
            runningDate = getArguments().getString("RunningDate");
        }

        Timber.tag(TAG);
    }

    /**
     * Binds the view fields, then shows the loading message, which stays until loadTrainStatus
     * shows content or a fallback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_running, container, false);
        ButterKnife.bind(this, view);
        inflateEmptyView(view);

        setLoadingMessage("Loading train running status...");
        showLoading();

        return view;
    }

    /**
     * Unbinding nulls the bound view fields, which is why the delayed scroll checks the list for
     * null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * shouldReload starts true, so the first resume always loads. After a visible result it is
     * false, and returning to the screen does not fetch again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (shouldReload) {
            loadTrainStatus(trainNo, runningDate);
        }
    }

    /**
     * These keys match those read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putString("state:train_no", trainNo);
        state.putString("state:running_date", runningDate);
        super.onSaveInstanceState(state);
    }

    /**
     * Implemented by the host activity. onLoadingChanged receives false when a load starts and
     * true once a merged result is shown.
     */
    public interface OnTrainRunningListener {

        void onStationSelected(Station station);
        void onFoodStationsChanged(List<Station> stations);
        void onFoodAvailabilityChanged(boolean isFoodStationsAvailable);
        void onLoadingChanged(boolean isLoadingFinished);
    }
}
