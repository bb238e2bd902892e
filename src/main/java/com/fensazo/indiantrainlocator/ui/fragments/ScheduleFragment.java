/*
 * Loads the running schedule of one train, named by the "TrainNo" argument, and lists only its
 * stopping stations. A tapped station goes to the host activity through OnTrainScheduleListener.
 * onCreateView shows the loading view, and onActivityCreated builds the adapter and recycler.
 * onResume fetches the schedule through TrainController while needsLoad is set. A result that
 * arrives while the fragment is not visible is dropped and leaves needsLoad set, so the next
 * resume fetches again. Failures go to setData. The fallback and retry buttons set up in
 * onViewStateReady reload the same train.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.app.Activity;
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
import com.fensazo.indiantrainlocator.adapter.ScheduleAdapter;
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

import com.fensazo.indiantrainlocator.util.AppLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @desc Load selected train running schedule list view
 */
public class ScheduleFragment extends BaseFragment {
    private static final String TAG = TrainSearchResultFragment.class.getSimpleName();
    private ScheduleAdapter adapter;
    /**
     * The adapter starts on this empty list. Loaded stations reach it through setStations.
     */
    private List<Station> stations = new ArrayList<>();
    private OnTrainScheduleListener listener;
    /**
     * Set from the "TrainNo" argument in onCreate. If the value is missing or blank, every load
     * attempt does nothing.
     */
    private String trainNo;
    /**
     * Stays true until a load completes while the fragment is visible, whether it succeeds or
     * fails. onResume fetches only while it is true, so coming back to a loaded screen does not
     * refetch. onDestroyView sets it again, as a rebuilt view starts empty.
     */
    private boolean needsLoad = true;
    @Bind(R.id.schedule_list)
    CustomRecyclerView mScheduleList;

    /**
     * Dereferences adapter, so onActivityCreated calls it only after creating the adapter.
     */
    private void setupRecycler(Context activity) {
        // For list items divider
        mScheduleList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Layout manager with the vertical scroll
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        lm.scrollToPosition(0);
        mScheduleList.setLayoutManager(lm);
        // To change the default item animation
        mScheduleList.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that content changes never resize the view itself, so it can skip
        // relaying out its own bounds.
        mScheduleList.setHasFixedSize(true);
        // Manage touch events
        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                AppLogger.log("ScheduleListTouchListener::performItemClick");
                Station station = adapter.getStation(position);
                // listener is assigned in onAttach. The check keeps a tap from failing when no
                // listener is set.
                if (listener != null) {
                    listener.onStationDetailsSelected(station);
                }
                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                AppLogger.log("ScheduleListTouchListener::performItemLongClick");
                // Consumes the long press without doing anything.
                return true;
            }
        });
        mScheduleList.setAdapter(adapter);
    }

    /**
     * A blank train number returns at once, with no loading view and no fetch.
     */
    private void loadSchedule(String trainNo) {
        if (!StringUtils.isBlank(trainNo)) {
            AppLogger.log("searchTrainData::{0}", trainNo);
            showLoading();
            // Keeps only stations whose isStop is true. For example, a schedule of 10 stations, 4
            // of them stops, yields a list of 4 rows.
            final CollectionUtils.Predicate stationFilter = new CollectionUtils.Predicate() {
                @Override
                public boolean apply(Object input) {
                    return isStopStation((Station) input);
                }

                public boolean isStopStation(Station station) {
                    return station.isStop();
                }
            };
            TrainController.getInstance().fetchSchedule(trainNo, new ResultCallback<TrainSchedule>() {
                @Override
                public void onFailure(ApiError error) {
                    // While the fragment is not visible, a failure is ignored and needsLoad stays
                    // true, so the next onResume retries.
                    if (isVisible()) {
                        setData(error);
                        needsLoad = false;
                    }
                }

                @Override
                public void onResult(TrainSchedule result) {
                    if (isVisible()) {
                        // The loading view is hidden before any branch runs, so all three outcomes
                        // below start from the same state.
                        hideLoadingView();
                        if (result != null) {
                            if (result.getStations() != null) {
                                AppLogger.log("getSchedule::success::schedule" + result.getStations().size());
                                // The filtered stations are copied into a new ArrayList before
                                // being passed to the adapter.
                                adapter.setStations(new ArrayList(CollectionUtils.filter(result.getStations(), stationFilter)));
                            } else {
                                AppLogger.log("getSchedule::success::schedule::null");
                                // A missing station list is handled the same way as a missing
                                // result: both show the empty state.
                                showEmptyState();
                            }
                        } else {
                            AppLogger.log("getSchedule::success::schedule::null");
                            showEmptyState();
                        }
                        // Cleared for any visible result, including an empty one, so a resume does
                        // not refetch it.
                        needsLoad = false;
                    }
                }
            });
        }
    }

    @Override
    protected void onViewStateReady() {
        // These texts, icon and button form the fallback view shown when a load fails.
        getViewState().setFallbackMessage("Problem loading train schedule, please try again later");
        getViewState().setFallbackTitle("Oops!");
        getViewState().setFallbackIcon(R.drawable.e_busy);
        getViewState().setFallbackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the fallback and retry buttons reload the same train, and only when a train
                // number is known.
                if (!StringUtils.isBlank(trainNo)) {
                    loadSchedule(trainNo);
                }
            }
        }, getString(R.string.try_again));
        getViewState().setRetryAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isBlank(trainNo)) {
                    loadSchedule(trainNo);
                }
            }
        }, getString(R.string.try_again));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The current time is taken once here, when the adapter is built, and passed to it.
        adapter = new ScheduleAdapter(getActivity(), stations, new Date());
        setupRecycler(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnTrainScheduleListener fails here at attach time.
            listener = (OnTrainScheduleListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTrainSearchInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The train number comes only from the "TrainNo" argument. Without arguments, trainNo
            // stays null.
            trainNo = getArguments().getString("TrainNo");
        }
        AppLogger.log(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        ButterKnife.bind(this, view);
        inflateEmptyView(view);
        setLoadingMessage("Loading train schedule...");
        // The loading view is shown early so the screen is not blank before onResume starts the
        // fetch. loadSchedule shows it again.
        showLoading();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // A rebuilt view starts with an empty list, so the next resume must fetch again.
        needsLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the fetch when a load has already finished while the fragment was visible.
        if (needsLoad) {
            loadSchedule(trainNo);
        }
    }

    /**
     * The host activity must implement this to receive the tapped station.
     */
    public interface OnTrainScheduleListener {
        void onStationDetailsSelected(Station station);
    }
}
