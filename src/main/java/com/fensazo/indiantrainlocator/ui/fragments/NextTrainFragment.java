/*
 * Shows the trains due to leave one station in a recycler list, fetched by station code. onCreate
 * takes the station name and code from saved state or arguments, onCreateView binds views and
 * shows loading, onActivityCreated builds the adapter and list, and onResume starts a search while
 * needsRefresh is set. searchTrains asks FoodController for the trains, gives each one its
 * boarding data, sorts them by departure minute of day and hands them to the adapter. An empty,
 * null or failed result switches to a fallback state whose action repeats the search, and tapping
 * a train posts it on the bus.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.adapter.TrainAdapter2;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.controllers.FoodController;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.CollectionUtils;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.fensazo.indiantrainlocator.util.StringUtils;
import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NextTrainFragment extends BaseFragment {
    private static final String TAG = NextTrainFragment.class.getSimpleName();
    private List<Train> trains = new ArrayList<>();
    private TrainAdapter2 adapter;
    private String stationName;
    private String stationCode;
    /**
     * Starts true so the first onResume searches. It is set true whenever a search starts and
     * cleared only when a visible callback handles the response, so a reply that arrives while
     * hidden forces a new search on the next onResume.
     */
    private boolean needsRefresh = true;

    @Bind(R.id.train_list)
    CustomRecyclerView mTrainList;


    /**
     * Needs adapter to exist already, since it attaches listeners to it; onActivityCreated creates
     * it first.
     */
    private void initRecyclerView(Context context) {
        mTrainList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        mTrainList.setLayoutManager(layoutManager);
        mTrainList.setItemAnimator(new DefaultItemAnimator());
        mTrainList.setHasFixedSize(true);
        // A tap looks up the train at that position and posts it, wrapped in an ObjectWrapper, on
        // the bus; a long press only logs, and both report the event as handled.
        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                Train train = adapter.getTrain(position);
                getBus().post(new ObjectWrapper<>(train));

                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                Timber.d("TrainListTouchListener::performItemLongClick");
                return true;
            }
        });
        mTrainList.setAdapter(adapter);
        // The cast picks the ApiError overload of setData, the same null-error call the no-train
        // and null-result paths make.
        mTrainList.setDataBindListener(new CustomRecyclerView.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                if (isEmpty) {
                    setData((ApiError) null);
                }
            }
        });
    }

    private void searchTrains(String stationCode) {
        showLoading();
        needsRefresh = true;
        // Every callback first checks isVisible(); a hidden fragment drops the response and keeps
        // needsRefresh true.
        FoodController.getInstance().fetchNextTrains(stationCode, new ResultCallback<List<Train>>() {
            @Override
            public void onFailure(ApiError error) {
                if (isVisible()) {
                    setupErrorState();
                    setData(error);
                    needsRefresh = false;
                }
            }

            @Override
            public void onResult(List<Train> trainList) {
                if (isVisible()) {
                    showContent();
                    if (trainList != null) {
                        Timber.d("searchTrainData::success::trainList::%s", trainList.size());
                        if (trainList.size() > 0) {
                            for (Train train : trainList) {
                                // Boarding data is set only when this fragment has a station code;
                                // otherwise the trains keep their own boardingDepartureMin, which
                                // still drives the sort.
                                if (!StringUtils.isBlank(NextTrainFragment.this.stationCode)) {
                                    train.setBoardingStationCode(NextTrainFragment.this.stationCode);

                                    // Picks the route stop whose station code equals this
                                    // fragment's, so its departure minute is the boarding time
                                    // here.
                                    Train.Route route = CollectionUtils.find(train.getTrainRoute(), new CollectionUtils.Predicate<Train.Route>() {
                                        @Override
                                        public boolean apply(Train.Route stop) {
                                            return stop.getStationCode().equals(NextTrainFragment.this.stationCode);
                                        }
                                    });

                                    // Departure minutes count from the train's start day; whole days move the start date back
                                    int departureMin = route.getDepartureMin();
                                    try {
                                        Calendar calendar = Calendar.getInstance();
                                        // Whole days are departureMin / 1440 with integer
                                        // division: for 1530 minutes that is 1, so the start date
                                        // is yesterday, counted from the device's current date.
                                        calendar.add(Calendar.DATE, (departureMin / (24 * 60) * -1));

                                        // Formats the start date as year-month-day in the default
                                        // locale.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        String startDate = dateFormat.format(calendar.getTime());
                                        train.setStartDate(startDate);
                                    } catch (Exception e) {
                                        // A failure is only logged; the boarding minute and
                                        // alighting station below are still set.
                                        Timber.e(e.getCause(), "Train start date parse exception");
                                    }
                                    // Keeps the minute of the day: 1530 % 1440 gives 90, that is
                                    // 01:30.
                                    train.setBoardingDepartureMin(departureMin % (24 * 60));
                                    // The alighting station is always the train's final
                                    // destination.
                                    train.setAlightStationCode(train.getDestinationStationCode());
                                }
                            }

                            // Ascending by minute of day only, so a train that started yesterday
                            // sorts by its clock time here; Collections.sort is stable, so equal
                            // minutes keep the order the server sent.
                            Collections.sort(trainList, new Comparator<Train>() {
                                @Override
                                public int compare(Train train, Train train2) {
                                    return (train.getBoardingDepartureMin() < train2.getBoardingDepartureMin() ? -1
                                            : (train.getBoardingDepartureMin() == train2.getBoardingDepartureMin() ? 0 : 1));
                                }
                            });

                            // The sorted list goes to the adapter, not into the trains field.
                            adapter.setTrains(trainList);
                        } else {
                            // An empty list gets the no-train fallback, which names the station.
                            setupNoTrainState();
                            setData((ApiError) null);
                        }
                    } else {
                        Timber.d("searchTrainData::success::trainList::null");
                        // A null list is treated like a failure and gets the generic error state.
                        setupErrorState();
                        setData((ApiError) null);
                    }

                    // Cleared for every handled outcome, so onResume does not search again until
                    // searchTrains runs.
                    needsRefresh = false;
                }
            }
        });
    }

    /**
     * Sets up the fallback for a station with no trains; its action reruns searchTrains only when
     * a station code is known.
     */
    private void setupNoTrainState() {
        getViewState()
                .setFallbackTitle("Oh-no!");
        getViewState()
                .setFallbackMessage(String.format("No train found from %s, try after sometime", stationName));
        getViewState()
                .setFallbackIcon(R.drawable.e_no_result);

        getViewState()
                .setFallbackAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isBlank(stationCode)) {
                            searchTrains(stationCode);
                        }
                    }
                }, getString(R.string.try_again));

    }

    /**
     * Sets up the generic error fallback, shared by failures and null results, with the same
     * guarded retry action.
     */
    private void setupErrorState() {
        getViewState()
                .setFallbackTitle("Oops!");
        getViewState()
                .setFallbackMessage("Something went wrong, please try again later");
        getViewState()
                .setFallbackIcon(R.drawable.e_busy);

        getViewState()
                .setFallbackAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isBlank(stationCode)) {
                            searchTrains(stationCode);
                        }
                    }
                }, getString(R.string.try_again));

    }

    /**
     * Gives the view state a retry action that reruns the search for the current station code, if
     * there is one.
     */
    @Override
    protected void onViewStateReady() {
        getViewState()
                .setRetryAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isBlank(stationCode)) {
                            searchTrains(stationCode);
                        }
                    }
                }, getString(R.string.try_again));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with the trains field, which stays empty; results arrive later
        // through setTrains.
        adapter = new TrainAdapter2(trains);
        initRecyclerView(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read first and arguments are read after it, so when both exist the
        // arguments' station name and code win.
        if (savedInstanceState != null) {
            stationName = savedInstanceState.getString("state:station_name");
            stationCode = savedInstanceState.getString("state:station_code");
        }

        if (getArguments() != null) {
            stationName = getArguments().getString("StationName");
            stationCode = getArguments().getString("StationCode");
        }
        Timber.tag(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mView = inflater.inflate(R.layout.fragment_train_search_result, container, false);
        ButterKnife.bind(this, mView);
        inflateEmptyView(mView);
        // The loading text puts the station name, made display-ready by StringUtils.toDisplayText,
        // into the loading_next_train string.
        setLoadingMessage(String.format(getString(R.string.loading_next_train), StringUtils.toDisplayText(stationName)));
        showLoading();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mTrainList, so the list must not be touched again until onCreateView binds it
        // anew.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Searches only while needsRefresh is set and a station code is known, so returning to a
        // loaded screen does not fetch again.
        if (needsRefresh && !StringUtils.isBlank(stationCode)) {
            searchTrains(stationCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys onCreate reads back after the fragment is recreated.
        outState.putString("state:station_name", stationName);
        outState.putString("state:station_code", stationCode);
        super.onSaveInstanceState(outState);
    }


}
