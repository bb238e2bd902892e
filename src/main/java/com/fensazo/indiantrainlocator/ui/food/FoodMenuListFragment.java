/*
 * Lists the menu items of one food category and reports each add or remove tap to the hosting
 * activity. newInstance stores the category in the arguments, and onCreate takes its menus.
 * onCreateView binds the list view, then onActivityCreated builds the adapter over those menus and
 * wires the add and remove buttons. Each tap notifies the activity first, then changes the item's
 * own purchase count here and redraws only that row.
 */
package com.fensazo.indiantrainlocator.ui.food;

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
import com.fensazo.indiantrainlocator.adapter.FoodMenuAdapter;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.fensazo.indiantrainlocator.ui.fragments.BaseFragment;
import com.fensazo.indiantrainlocator.entities.food.CategoriesMenu;
import com.fensazo.indiantrainlocator.entities.food.Menu;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class FoodMenuListFragment extends BaseFragment {

    private static final String TAG = FoodMenuListFragment.class.getSimpleName();

    /**
     * Holds the hosting activity, cast in onAttach, which receives every add and remove.
     */
    private OnMenuItemSelectionListener menuSelectionListener;

    @Bind(R.id.food_list)
    CustomRecyclerView mFoodList;

    private FoodMenuAdapter menuAdapter;

    /**
     * Starts empty from the constructor and is replaced in onCreate by the category's list, before
     * the adapter is built over it.
     */
    private List<Menu> menus;

    /**
     * The argument key must match the one onCreate reads.
     */
    public static FoodMenuListFragment newInstance(CategoriesMenu categoriesMenu) {
        final FoodMenuListFragment fragment = new FoodMenuListFragment();
        final Bundle args = new Bundle();
        args.putParcelable("CategoriesMenu", categoriesMenu);
        fragment.setArguments(args);
        return fragment;
    }

    public FoodMenuListFragment() {
        menus = new ArrayList<>();
    }

    /**
     * Requires menuAdapter to exist, so onActivityCreated builds it first. mFoodList is already
     * bound by onCreateView at that point.
     */
    private void setupRecyclerView(Context context) {
        mFoodList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        mFoodList.setLayoutManager(layoutManager);
        mFoodList.setItemAnimator(new DefaultItemAnimator());
        mFoodList.setHasFixedSize(true);
        mFoodList.setClickable(false);

        menuAdapter.setAddListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                Timber.d("FoodList Add TouchListener::performItemClick");
                // The activity is notified before the count is raised here, so it receives the
                // item with its count from before this tap.
                if (menus != null) {
                    if (menuSelectionListener != null)
                        menuSelectionListener.onMenuAdded(menus.get(position));
                    menus.get(position).setPurchaseItemCount(menus.get(position).getPurchaseItemCount() + 1);
                    menuAdapter.notifyItemChanged(position);
                }
                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                Timber.d("FoodList Add TouchListener::performItemLongClick");
                return true;
            }
        });

        menuAdapter.setRemoveListener(new OnItemActionListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                Timber.d("FoodList Remove TouchListener::performItemClick");
                // Taps on an item whose count is zero are ignored, so the count never goes below
                // zero and the activity hears of no removal for an item it does not hold.
                if (menus != null && menus.get(position).getPurchaseItemCount() >= 1) {
                    if (menuSelectionListener != null)
                        menuSelectionListener.onMenuRemoved(menus.get(position));

                    menus.get(position).setPurchaseItemCount(menus.get(position).getPurchaseItemCount() - 1);
                    menuAdapter.notifyItemChanged(position);
                }
                return true;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                Timber.d("FoodList Remove TouchListener::performItemLongClick");
                return true;
            }
        });
        mFoodList.setAdapter(menuAdapter);

        // When the list reports it is empty, setData receives a null ApiError, and the cast
        // selects that overload.
        mFoodList.setDataBindListener(new CustomRecyclerView.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                Timber.d("DataBindListener::" + (isEmpty ? "true" : "false"));
                if (isEmpty)
                    setData((ApiError) null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        menuAdapter = new FoodMenuAdapter(getContext(), menus);

        setupRecyclerView(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails when attaching, with a
            // ClassCastException naming the activity.
            menuSelectionListener = (OnMenuItemSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMenuItemSelectionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(TAG);
        final CategoriesMenu categoriesMenu = getArguments().getParcelable("CategoriesMenu");
        menus = categoriesMenu.getMenus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_food_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mFoodList once the view is destroyed.
        ButterKnife.unbind(this);
    }

    public interface OnMenuItemSelectionListener {
        void onMenuAdded(Menu menuItem);

        void onMenuRemoved(Menu menuItem);
    }
}
