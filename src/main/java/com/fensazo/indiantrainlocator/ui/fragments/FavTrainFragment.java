/*
 * Shows the favourite trains kept in TrainStore and reloads them every time the fragment resumes.
 * onCreateView binds the list and shows loading, onActivityCreated builds the adapter and
 * configures the list, and reloadTrains then reads the stored trains through an ActivityAsyncTask
 * and passes them to the adapter. The empty-state listener switches between the fallback view and
 * the content. Tapping a train saves it back to TrainStore and posts it on the bus, and an
 * IntWrapper event whose isSet is false and number is 0 also triggers a reload.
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
import com.fensazo.indiantrainlocator.adapter.FavTrainAdapter;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.db.TrainStore;
import com.fensazo.indiantrainlocator.entities.ITLFavTrain;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ActivityAsyncTask;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class FavTrainFragment extends BaseFragment {

    private static final String TAG = FavTrainFragment.class.getSimpleName();
    private FavTrainAdapter adapter;
    private List<ITLFavTrain> trains = new ArrayList<>();
    @Bind(R.id.train_list) CustomRecyclerView mTrainList;

    public FavTrainFragment() {
    }

    private void setupRecyclerView(Context context) {
        mTrainList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        final LinearLayoutManager layoutManager  = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        mTrainList.setLayoutManager(layoutManager);
        mTrainList.setItemAnimator(new DefaultItemAnimator());
        mTrainList.setHasFixedSize(true);

        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View v, int position) {
                Timber.d("TrainListTouchListener::performItemClick");
                ITLFavTrain train = adapter.getTrain(position);
                // Saving comes before posting, so the store write has been issued by the time
                // subscribers receive the train.
                TrainStore.getInstance().saveFavTrain(train);
                getBus().post(new ObjectWrapper<>(train));
                return true;
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                Timber.d("TrainListTouchListener::performItemLongClick");
                return true;
            }
        });
        mTrainList.setAdapter(adapter);
        // This is the only place in this class that calls showContent, so the loading state from
        // onCreateView gives way to the list when the listener reports a non-empty list; an empty
        // one requests the fallback instead.
        mTrainList.setDataBindListener(new CustomRecyclerView.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                if (isEmpty) {
                    setData((ApiError) null);
                } else {
                    showContent();
                }
            }
        });
    }

    public static FavTrainFragment newInstance() {
        return new FavTrainFragment();
    }

    private void reloadTrains() {
        Timber.d("getTrainData");
        // doWork reads the favourites from TrainStore, and onSuccess receives that list as an
        // Object, so it is cast back to a train list before it reaches the adapter.
        new ActivityAsyncTask(this.getActivity()) {

            protected List<ITLFavTrain> loadTrains() {
                return TrainStore.getInstance().getFavTrains();
            }

            @Override
            protected void onSuccess(Object result) {
                List<ITLFavTrain> trainList = (List<ITLFavTrain>) result;
                updateTrains(trainList);
            }

            protected void updateTrains(List<ITLFavTrain> trainList) {
                adapter.setTrains(trainList);
            }

            @Override
            protected Object doWork() {
                return loadTrains();
            }
        }.execute();
    }

    @Subscribe
    public void OnStatusEvent(IntWrapper wrapper) {
        // Only an event that is unset and carries 0 reloads; an IntWrapper holding 0 whose isSet
        // is true is ignored, as is any other number.
        if ((!wrapper.isSet()) && wrapper.number==0) {
            reloadTrains();
        }
    }

    @Override
    protected void onViewStateReady() {
        getViewState().setFallbackTitle("Nothing here yet!");
        getViewState().setFallbackMessage("Its good time search for train info");
        getViewState().setFallbackIcon(R.drawable.e_empty);
        // The fallback button, labelled with the search_train string, posts an IntWrapper holding
        // 0 on the bus.
        getViewState().setFallbackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBus().post(new IntWrapper(0));
            }
        }, getString(R.string.search_train));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here, after onCreateView has bound mTrainList, since setupRecyclerView attaches
        // the adapter to that list.
        adapter = new FavTrainAdapter(trains);
        setupRecyclerView(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_search_result, container, false);
        ButterKnife.bind(this, view);
        inflateEmptyView(view);
        setLoadingMessage("Loading favourite trains...");
        showLoading();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(R.string.activity_fav_train);
        // Unlike the food order list, this reloads on every resume, so trains saved to TrainStore
        // elsewhere appear when the user returns.
        reloadTrains();
    }

}
