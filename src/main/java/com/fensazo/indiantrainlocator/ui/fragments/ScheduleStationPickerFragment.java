/*
 * Shows the stopping stations of one train's schedule and lets the user pick one that offers food,
 * passing it to the host activity. onCreate reads the train number from the arguments under
 * "TrainNo", onActivityCreated builds the adapter and list, and onResume fetches the schedule
 * through TrainController while needsLoad is true. A result or failure that arrives while the
 * fragment is visible fills the list or the error view and clears needsLoad, so later resumes do
 * not fetch again. The fallback and retry actions set in onViewStateReady run the same fetch
 * again.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.adapter.ScheduleFoodAdapter;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.controllers.TrainController;
import com.fensazo.indiantrainlocator.entities.Station;
import com.fensazo.indiantrainlocator.entities.TrainSchedule;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.CollectionUtils;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.fensazo.indiantrainlocator.util.StringUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleStationPickerFragment extends BaseFragment {
    private static final String TAG = TrainSearchResultFragment.class.getSimpleName();
    /**
     * Built in onActivityCreated, so it is null before then.
     */
    private ScheduleFoodAdapter adapter;
    /**
     * Starts empty and is handed to the adapter when the adapter is built.
     */
    private List<Station> stations = new ArrayList<>();
    /**
     * The host activity, cast in onAttach; the click handlers still check it for null before use.
     */
    private OnScheduleStationSelectedListener listener;
    /**
     * Stays true until a fetch result or failure is handled while the fragment is visible, so a
     * reply that arrives while it is hidden leaves it true and the next onResume fetches again.
     */
    private boolean needsLoad = true;

    @Bind(R.id.schedule_list)
    CustomRecyclerView mScheduleList;

    @Bind(R.id.root_container)
    LinearLayout mRootContainer;

    /**
     * Null when the fragment has no arguments, in which case loadSchedule does nothing.
     */
    private String trainNo;

    /**
     * Needs adapter to exist already, which is why onActivityCreated builds the adapter before
     * calling this. The row click and the order-food button use the same rule: stations without
     * food show a snackbar, and other stations go to the listener.
     */
    private void setupList(Context context) {
        mScheduleList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Makes the list start at the top.
        mLayoutManager.scrollToPosition(0);
        mScheduleList.setLayoutManager(mLayoutManager);
        mScheduleList.setItemAnimator(new DefaultItemAnimator());
        mScheduleList.setHasFixedSize(true);
        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                Timber.d("ScheduleListTouchListener::performItemClick");
                final Station station = adapter.getStation(position);
                // For a station without food, the snackbar is anchored to mRootContainer and the
                // listener is not told.
                if (!station.isFoodAvailable()) {
                    Snackbar snackbar = Snackbar.make(mRootContainer, R.string.food_not_avail, Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    if (listener != null) {
                        listener.onStationSelected(station);
                    }
                }
                // Returning true marks the tap as handled.
                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                Timber.d("ScheduleListTouchListener::performItemLongClick");
                return true;
            }
        });
        // The order-food button behaves like a row tap. Its long press returns false, unlike the
        // row listener.
        adapter.setOrderFoodListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                final Station station = adapter.getStation(position);
                if (!station.isFoodAvailable()) {
                    Snackbar snackbar = Snackbar.make(mRootContainer, R.string.food_not_avail, Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    if (listener != null) {
                        listener.onStationSelected(station);
                    }
                }
                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        mScheduleList.setAdapter(adapter);

    }

    /**
     * A blank train number returns at once, without showing the loading view. Otherwise, the
     * fetched station list is cut down to stations where isStop is true. For example, a schedule
     * of 5 stations with 3 stops gives the adapter 3 rows.
     */
    private void loadSchedule(final String trainNumber) {
        if (!StringUtils.isBlank(trainNumber)) {
            Timber.d("searchTrainData::%s", trainNumber);
            showLoading();

            final CollectionUtils.Predicate<Station> filter = new CollectionUtils.Predicate<Station>() {
                public boolean isStop(Station station) {
                    return station.isStop();
                }

                @Override
                public boolean apply(Station station) {
                    return isStop(station);
                }
            };

            TrainController.getInstance().fetchSchedule(trainNumber, new ResultCallback<TrainSchedule>() {
                @Override
                public void onResult(TrainSchedule data) {
                    // Replies that arrive while the fragment is not visible are dropped without
                    // touching views or needsLoad.
                    if (isVisible()) {
                        hideLoadingView();
                        // A null schedule and a schedule with a null station list both lead to the
                        // empty state.
                        if (data != null) {
                            if (data.getStations() != null) {
                                Timber.d("getSchedule::success::schedule" + data.getStations().size());
                                // The filtered stations are copied into a new ArrayList before
                                // they go to the adapter.
                                adapter.setStations(new ArrayList<>(CollectionUtils.filter(data.getStations(), filter)));
                            } else {
                                Timber.d("getSchedule::success::schedule::null");
                                showEmptyState();
                            }
                        } else {
                            Timber.d("getSchedule::success::schedule::null");
                            showEmptyState();
                        }

                        needsLoad = false;
                    }
                }

                @Override
                public void onFailure(ApiError apiError) {
                    if (isVisible()) {
                        // Hands the error to BaseFragment's setData; needsLoad is cleared here as
                        // well, so a failed load is not retried on resume.
                        setData(apiError);
                        needsLoad = false;
                    }
                }
            });

        }

    }

    /**
     * Sets the text, title and icon of the fallback view. Both the fallback and the retry buttons
     * reload the stored train number and do nothing when it is blank.
     */
    @Override
    protected void onViewStateReady() {
        getViewState().setFallbackMessage("Problem loading train schedule, please try again later");
        getViewState().setFallbackTitle("Oops!");
        getViewState().setFallbackIcon(R.drawable.e_busy);
        getViewState().setFallbackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isBlank(trainNo)) {
                    loadSchedule(trainNo);
                }
            }
        }, getString(R.string.try_again));
        getViewState().setRetryAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isBlank(trainNo)) {
                    loadSchedule(trainNo);
                }
            }
        }, getString(R.string.try_again));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter gets the current Date at creation, along with the shared stations list.
        adapter = new ScheduleFoodAdapter(getActivity(), stations, new Date());

        setupList(getActivity());

    }

    /**
     * The host activity must implement OnScheduleStationSelectedListener; otherwise a new
     * ClassCastException is thrown that carries the activity's toString.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnScheduleStationSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTrainSearchInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, which leaves trainNo null.
        if (getArguments() != null) {
            trainNo = getArguments().getString("TrainNo");
        }

        setToolbarTitle(R.string.choose_station);
        Timber.tag(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        ButterKnife.bind(this, rootView);
        inflateEmptyView(rootView);

        setLoadingMessage("Loading train schedule...");
        // The loading view shows from inflation until the fetch started in onResume replies.
        showLoading();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the binder, so they are null after this.
        ButterKnife.unbind(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume fetches, and later resumes fetch only if no reply was handled while
        // visible.
        if (needsLoad) {
            loadSchedule(trainNo);
        }
    }

    /**
     * The host activity implements this interface, and it only receives stations that have food
     * available.
     */
    public interface OnScheduleStationSelectedListener {
        public void onStationSelected(Station station);
    }
}
