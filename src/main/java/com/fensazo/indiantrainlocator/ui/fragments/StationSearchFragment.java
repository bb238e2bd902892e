/*
 * Lists stations for the user to pick and hands the chosen one to the host activity after saving
 * it to StationStore. onCreate opens a StationDatabase, onActivityCreated builds the adapter and
 * list and starts the first load, and searchStations replaces the rows with matches for a query.
 * Each load runs in an ActivityAsyncTask: doWork fetches the list and onSuccess gives it to the
 * adapter. When the list reports it has become empty, setData is called with a null error.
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
import com.fensazo.indiantrainlocator.StationDatabase;
import com.fensazo.indiantrainlocator.adapter.StationCompactAdapter;
import com.fensazo.indiantrainlocator.db.StationStore;
import com.fensazo.indiantrainlocator.entities.ITLStation;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ActivityAsyncTask;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.CollectionUtils;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class StationSearchFragment extends BaseFragment {
    private static final String TAG = TrainSearchResultFragment.class.getSimpleName();
    private StationCompactAdapter adapter;
    /**
     * Starts empty and is handed to the adapter when the adapter is built.
     */
    private List<StationCompact> stations = new ArrayList<>();
    private OnStationSearchSelectedListener listener;
    /**
     * Opened in onCreate, which runs before onActivityCreated, so it is set before either load can
     * use it.
     */
    private StationDatabase stationRepository;

    @Bind(R.id.station_list)
    CustomRecyclerView mStationList;

    /**
     * Needs adapter already built. It starts the first load itself and then attaches the
     * empty-state listener.
     */
    private void setupList(Context context) {
        mStationList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.scrollToPosition(0);
        mStationList.setLayoutManager(mLayoutManager);
        mStationList.setItemAnimator(new DefaultItemAnimator());
        mStationList.setHasFixedSize(true);
        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {

                final StationCompact station = adapter.getStation(position);
                // The station is saved to StationStore before the listener is told, and it is
                // saved even when no listener is attached.
                StationStore.getInstance().saveStation(station);

                if (listener != null) {
                    listener.onStationSelected(station);
                }
                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                Timber.d("TrainListTouchListener::performItemLongClick");

                // A long press is consumed but does nothing.
                return true;
            }
        });
        mStationList.setAdapter(adapter);

        loadStations();

        mStationList.setDataBindListener(new CustomRecyclerView.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                if (isEmpty) {
                    // The cast fixes which setData overload receives the null, and that null is
                    // how an empty list is reported.
                    setData((ApiError) null);
                }
            }
        });
    }

    /**
     * Sets an empty Bundle so that getArguments is not null.
     */
    public static StationSearchFragment newInstance() {
        final StationSearchFragment fragment = new StationSearchFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    private void loadStations() {
        new ActivityAsyncTask<Void, Void, List<StationCompact>>(getActivity()) {

            // When StationStore returns a non-null, non-empty list, it is converted with
            // StationCompact.from. Otherwise the rows come from stationRepository.getStations(50),
            // keeping only stations whose names are longer than zero characters. For example, a
            // null store result or a store result of size 0 takes the database path.
            protected List<StationCompact> loadStations() {
                final List<ITLStation> allStations = StationStore.getInstance().getAllStations();
                boolean hasItems = allStations != null && allStations.size() != 0;
                final List<StationCompact> stations;
                if (hasItems) {
                    stations = StationCompact.from(allStations);
                } else {
                    stations = new ArrayList<>(CollectionUtils.filter(stationRepository.getStations(50), new CollectionUtils.Predicate<StationCompact>() {
                        public boolean hasName(StationCompact station) {
                            return station.getStationName().length() > 0;
                        }

                        @Override
                        public boolean apply(StationCompact station) {
                            return hasName(station);
                        }
                    }));
                }
                return stations;
            }

            protected void showStations(List<StationCompact> result) {
                adapter.setStations(result);
            }

            @Override
            protected void onSuccess(List<StationCompact> result) {
                showStations(result);
            }

            @Override
            protected List<StationCompact> doWork() {
                return loadStations();
            }
        }.execute();
    }

    /**
     * Replaces the whole adapter list with stationRepository's matches for query. It relies on
     * adapter and stationRepository being set, so it should be called only after
     * onActivityCreated.
     */
    public void searchStations(final String query) {
        Timber.d("searchStation");
        new ActivityAsyncTask<Void, Void, List<StationCompact>>(getActivity()) {

            protected List<StationCompact> loadStations() {
                return stationRepository.searchStations(query);
            }

            protected void showStations(List<StationCompact> result) {
                adapter.setStations(result);
            }

            @Override
            protected void onSuccess(List<StationCompact> result) {
                showStations(result);
            }

            @Override
            protected List<StationCompact> doWork() {
                return loadStations();
            }
        }.execute();
    }

    @Override
    public boolean shouldAdjustSoftInput() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here, before setupList, because setupList uses it at once.
        adapter = new StationCompactAdapter(stations);

        setupList(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnStationSearchSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPNRSearchInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available here because onAttach has already run.
        stationRepository = new StationDatabase(getActivity());
        Timber.tag(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_station_search_result, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface OnStationSearchSelectedListener {
        /**
         * Called with the station after it has been saved to StationStore.
         */
        public void onStationSelected(StationCompact station);
    }

}
