/*
 * Lists the user's food orders in a RecyclerView and fetches them from FoodController on resume
 * until one fetch has been answered while the fragment is visible. onCreateView binds the list and
 * shows a loading state, onActivityCreated builds the adapter and configures the list, and
 * onResume then calls loadOrders, so the adapter exists before any result arrives. Results fill
 * the adapter, while an empty list, a null list or a failure switch to a fallback view whose
 * button fetches again. Tapping an order posts it on the bus for another component to act on.
 */
package com.fensazo.indiantrainlocator.ui.food;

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
import com.fensazo.indiantrainlocator.adapter.FoodOrderAdapter;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.controllers.FoodController;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.entities.food.FoodOrder;
import com.fensazo.indiantrainlocator.ui.fragments.BaseFragment;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FoodOrderListFragment extends BaseFragment {

    private static final String TAG = FoodOrderListFragment.class.getSimpleName();
    private FoodOrderAdapter adapter;
    private List<FoodOrder> orders = new ArrayList<>();
    @Bind(R.id.food_order_list) CustomRecyclerView mFoodOrderList;
    /**
     * Stays true until a fetch callback runs while the fragment is visible; onResume fetches again
     * whenever it is still set, so a result dropped because the fragment was hidden is retried on
     * the next resume.
     */
    private boolean needsLoad = true;

    public FoodOrderListFragment() {
    }

    private void setupRecyclerView(Context context) {
        mFoodOrderList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        final LinearLayoutManager layoutManager  = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        mFoodOrderList.setLayoutManager(layoutManager);
        mFoodOrderList.setItemAnimator(new DefaultItemAnimator());
        mFoodOrderList.setHasFixedSize(true);

        adapter.setListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View v, int position) {
                FoodOrder order = adapter.getOrder(position);
                // The order is wrapped in ObjectWrapper and posted on the bus; this fragment does
                // nothing further with it.
                getBus().post(new ObjectWrapper<>(order));
                return true;
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                Timber.d("TrainListTouchListener::performItemLongClick");
                return true;
            }
        });
        mFoodOrderList.setAdapter(adapter);
        // When the list becomes empty the fallback view is requested; the cast picks the ApiError
        // overload of setData for the null argument.
        mFoodOrderList.setDataBindListener(new CustomRecyclerView.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                if (isEmpty) {
                    setData((ApiError) null);
                }
            }
        });
    }

    @Override
    protected void onViewStateReady() {
        // The view state's retry button reruns loadOrders, which shows loading again before
        // fetching.
        getViewState().setRetryAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        }, getString(R.string.try_again));
    }

    /**
     * Called just before setData in loadOrders so the fallback carries the no-order title, message
     * and icon rather than the error ones.
     */
    private void setupNoOrderState() {
        getViewState().setFallbackTitle("Oh-no!");
        getViewState().setFallbackMessage("No order yet to make");
        getViewState().setFallbackIcon(R.drawable.e_no_result);
        getViewState().setFallbackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        }, getString(R.string.try_again));
    }

    /**
     * Same fallback fields as setupNoOrderState but with the error text and busy icon; used both
     * for a failure and for a null result.
     */
    private void setupErrorState() {
        getViewState().setFallbackTitle("Oops!");
        getViewState().setFallbackMessage("Something went wrong, please try again later");
        getViewState().setFallbackIcon(R.drawable.e_busy);
        getViewState().setFallbackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        }, getString(R.string.try_again));
    }

    private void loadOrders() {
        showLoading();
        needsLoad = true;
        FoodController.getInstance().fetchFoodOrders(new ResultCallback<List<FoodOrder>>() {
            @Override
            public void onFailure(ApiError error) {
                // A callback that arrives while the fragment is not visible does nothing, leaving
                // needsLoad true so the next onResume fetches again.
                if(isVisible()) {
                    setupErrorState();
                    setData(error);
                    needsLoad = false;
                }
            }

            @Override
            public void onResult(List<FoodOrder> orders) {
                // Example: a list of three orders goes to the adapter, an empty list shows the
                // no-order fallback, and null shows the error fallback with no ApiError; all three
                // paths clear needsLoad. The parameter hides the orders field, which this method
                // leaves unchanged.
                if(isVisible()) {
                    showContent();
                    if (orders != null) {
                        Timber.d("searchTrainData::success::trainList::{0}", orders.size());
                        if (orders.size()>0) {
                            adapter.setOrders(orders);
                        } else {
                            // show message no data for selected query
                            setupNoOrderState();
                            setData((ApiError) null);
                        }
                    } else {
                        Timber.d("searchTrainData::success::trainList::null");
                        setupErrorState();
                        setData((ApiError) null);
                    }
                    needsLoad = false;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, after onCreateView has bound mFoodOrderList, and wrapping the empty orders
        // list; setupRecyclerView needs both the adapter and the bound list.
        adapter = new FoodOrderAdapter(orders);
        setupRecyclerView(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_order_list, container, false);
        ButterKnife.bind(this, view);
        inflateEmptyView(view);
        setLoadingMessage("Loading recent orders...");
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
        if(needsLoad)
            loadOrders();
    }
}
