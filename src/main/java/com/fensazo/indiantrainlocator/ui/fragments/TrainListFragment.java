/*
 * Shows the trains held in TrainStore and, when one is tapped, records it in the store and posts
 * it on the event bus. The list reloads from TrainStore on every onResume and whenever an
 * IntWrapper event arrives that is not set and carries 0. Each reload runs in an
 * ActivityAsyncTask, and its result replaces the adapter's rows.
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
import com.fensazo.indiantrainlocator.adapter.TrainAdapter;
import com.fensazo.indiantrainlocator.db.TrainStore;
import com.fensazo.indiantrainlocator.entities.ITLTrain;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ActivityAsyncTask;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class TrainListFragment extends BaseFragment {
    private static final String TAG = TrainListFragment.class.getSimpleName();
    private TrainAdapter adapter;
    /**
     * Starts empty and is handed to the adapter when the adapter is built.
     */
    private List<ITLTrain> trains = new ArrayList<>();

    @Bind(R.id.train_list)
    CustomRecyclerView mTrainList;


    /**
     * Needs adapter already built, so onActivityCreated builds the adapter before calling this.
     */
    private void setupList(Context context) {
        //Setup Train Result List
        mTrainList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.scrollToPosition(0);
        mTrainList.setLayoutManager(mLayoutManager);
        mTrainList.setItemAnimator(new DefaultItemAnimator());
        mTrainList.setHasFixedSize(true);
        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                Timber.d("TrainListTouchListener::performItemClick");
                final ITLTrain train = adapter.getTrain(position);

                // The tapped train is saved to TrainStore first, then posted on the bus wrapped in
                // an ObjectWrapper for any subscriber to that event type.
                TrainStore.getInstance().saveTrainRecord(train);

                getBus().post(new ObjectWrapper<>(train));
                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                Timber.d("TrainListTouchListener::performItemLongClick");

                // A long press is consumed but does nothing.
                return true;
            }
        });
        mTrainList.setAdapter(adapter);
    }

    /**
     * Creates the fragment without arguments; this fragment does not read any.
     */
    public static TrainListFragment newInstance() {
        return new TrainListFragment();
    }

    /**
     * doWork reads every train from TrainStore, and onSuccess passes that list to the adapter in
     * place of the current rows.
     */
    private void reloadTrains() {
        Timber.d("getTrainData");

        new ActivityAsyncTask<Void, Void, List<ITLTrain>>(getActivity()) {

            protected List<ITLTrain> loadTrains() {
                return TrainStore.getInstance().getAllTrains();
            }

            protected void showTrains(List<ITLTrain> result) {
                adapter.setTrains(result);
            }

            @Override
            protected void onSuccess(List<ITLTrain> result) {
                showTrains(result);
            }

            @Override
            protected List<ITLTrain> doWork() {
                return loadTrains();
            }
        }.execute();
    }

    /**
     * Otto calls this for each IntWrapper posted on the bus. It reloads only when the event is not
     * set and number is 0, so an unset event with number 1, or any set event, is ignored.
     */
    @Subscribe
    public void OnStatusEvent(IntWrapper event) {
        if (!event.isSet()) {
            if (event.number == 0) {
                reloadTrains();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new TrainAdapter(trains);
        setupList(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_train_search_result, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so trains saved while the fragment was away appear when it
        // returns.
        reloadTrains();
    }
}
