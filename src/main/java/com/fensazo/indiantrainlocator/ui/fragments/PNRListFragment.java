/*
 * Shows the PNRs held in PnrStore as a list and reports a tapped PNR to the rest of the app over
 * the event bus. The calls run in a fixed order. onCreateView inflates and binds the layout and
 * shows the loading view. onActivityCreated then builds the adapter over an empty list and
 * configures the recycler. Each onResume reloads all stored PNRs in the background and hands them
 * to the adapter. The recycler's empty-state callback picks between the empty fallback view and
 * the content. The fallback button pops the back stack to leave this screen.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.adapter.PnrAdapter;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.db.PnrStore;
import com.fensazo.indiantrainlocator.entities.ITLPNR;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ActivityAsyncTask;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;

import com.fensazo.indiantrainlocator.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc Display stored PNR list
 */
public class PNRListFragment extends BaseFragment {
    /**
     * Only used to log the fragment's creation in onCreate.
     */
    private static final String TAG = PNRListFragment.class.getSimpleName();
    /**
     * Starts empty and seeds the adapter built in onActivityCreated. Loaded PNRs reach the adapter
     * through setPnrs, not through this field.
     */
    private List<ITLPNR> pnrList = new ArrayList<>();
    private PnrAdapter adapter;
    /**
     * The binder assigns this in onCreateView and sets it to null in onDestroyView, so it is only
     * usable while the view exists.
     */
    @Bind(R.id.pnr_list)
    CustomRecyclerView mTrainPNRList;

    /**
     * Dereferences adapter, so it must run after the adapter is created. onActivityCreated calls
     * it only after assigning the adapter.
     */
    private void setupRecycler(Context activity) {
        // For list items divider
        mTrainPNRList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Layout manager with the vertical scroll
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        // Starts the list at its first row.
        lm.scrollToPosition(0);
        mTrainPNRList.setLayoutManager(lm);
        // To change the default item animation
        mTrainPNRList.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that content changes never resize the view itself, so it can skip
        // relaying out its own bounds.
        mTrainPNRList.setHasFixedSize(true);
        // Manage touch events
        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                AppLogger.log("TrainListTouchListener::performItemClick");
                // The tapped PNR goes back through savePnr before it is posted on the bus. It is
                // posted wrapped in ObjectWrapper, so bus subscribers receive the wrapper, not the
                // bare PNR.
                ITLPNR pnr = adapter.getPnr(position);
                PnrStore.getInstance().savePnr(pnr);
                getBus().post(new ObjectWrapper<>(pnr));
                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                AppLogger.log("TrainListTouchListener::performItemLongClick");
                // Consumes the long press without doing anything.
                return true;
            }
        });
        mTrainPNRList.setAdapter(adapter);

        //Callback to show the empty view when the list has no items
        mTrainPNRList.setDataBindListener(new CustomRecyclerView.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean isListEmpty) {
                // A null ApiError is passed so that setData shows the empty view rather than an
                // error. A filled list hides the loading view shown in onCreateView.
                if (isListEmpty) {
                    //Just to show empty view
                    setData((ApiError) null);
                } else {
                    // Reached once the adapter holds at least one PNR.
                    showContent();
                }
            }
        });
    }

    public static PNRListFragment newInstance() {
        return new PNRListFragment();
    }

    /**
     * Loads every stored PNR: doWork fetches and onSuccess hands the list
     * to the adapter. It runs on every resume, so the list is refetched each time the screen
     * returns.
     */
    private void reloadPnrs() {
        AppLogger.log("getTrainData");
        // The task's doWork result is handed to onSuccess as a plain Object, which is why
        // onSuccess casts it back.
        new ActivityAsyncTask(getActivity()) {
            protected List<ITLPNR> fetchPnrs() {
                return PnrStore.getInstance().getAllPnrs();
            }

            @Override
            protected void onSuccess(Object result) {
                // Unchecked cast. It holds because doWork returns the List from getAllPnrs.
                List<ITLPNR> pnrs = (List<ITLPNR>) result;
                updateList(pnrs);
            }

            protected void updateList(List<ITLPNR> pnrs) {
                adapter.setPnrs(pnrs);
            }

            @Override
            protected Object doWork() {
                return fetchPnrs();
            }
        }.execute();
    }

    @Override
    protected void onViewStateReady() {
        // These texts, icon and button make up the view shown when the list is empty.
        getViewState().setFallbackTitle("Nothing here yet!");
        getViewState().setFallbackMessage("Its good time to add your PNR");
        getViewState().setFallbackIcon(R.drawable.e_empty);
        getViewState().setFallbackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Popping the back stack leaves this list screen. The null check skips it once
                    // the fragment is detached.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }, getString(R.string.add_pnr));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the bound recycler already exists when
        // setupRecycler uses it.
        adapter = new PnrAdapter(pnrList);
        setupRecycler(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(TAG);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes items added by the activity or earlier fragments, so this
        // screen shows no actions of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pnr_list, container, false);
        ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu is never called and the menu would not be cleared.
        setHasOptionsMenu(true);
        inflateEmptyView(view);
        setLoadingMessage("Loading PNR history...");
        // The loading view stays up until the recycler's empty-state callback reports the first
        // load.
        showLoading();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the binder's unbind, which sets mTrainPNRList to null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(R.string.activity_pnr_history);
        // Reloads on every resume, so PNRs saved elsewhere show up when the user returns.
        reloadPnrs();
    }
}
