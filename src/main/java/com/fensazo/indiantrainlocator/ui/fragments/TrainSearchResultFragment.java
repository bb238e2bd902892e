/*
 * Shows trains that match either a text term or a from/to station code pair, both taken from the
 * fragment arguments. While searchPending is true, onResume calls runSearch. TrainController then
 * answers through a callback that either fills the adapter or switches the view state to a
 * no-result or error fallback. Between-station results get boarding and alighting codes and a
 * boarding departure minute, and are sorted by that minute. Tapping a train saves it through
 * TrainStore and posts it on the event bus.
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
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.controllers.TrainController;
import com.fensazo.indiantrainlocator.db.TrainStore;
import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.wrapper.IntWrapper;
import com.fensazo.indiantrainlocator.wrapper.ObjectWrapper;
import com.fensazo.indiantrainlocator.ui.widget.CustomRecyclerView;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.fensazo.indiantrainlocator.util.CollectionUtils;
import com.fensazo.indiantrainlocator.util.DividerItemDecoration;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.fensazo.indiantrainlocator.util.StringUtils;

import com.fensazo.indiantrainlocator.util.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This fragment display train search result based on search term and/or from and to station
 */
public class TrainSearchResultFragment extends BaseFragment {
  private static final String TAG = TrainSearchResultFragment.class.getSimpleName();
  @Bind(R.id.train_list)
  CustomRecyclerView mTrainList;
  private TrainAdapter2 adapter;
  /**
   * This starting list is handed to the adapter in onActivityCreated; later results reach the
   * adapter through setTrains.
   */
  private List<Train> trains = new ArrayList<>();
  private String searchText;
  /**
   * Starts true and is set again at each search start. It is cleared only when a callback arrives
   * while the fragment is visible, so a result that comes in while hidden leaves it true and the
   * next onResume searches again.
   */
  private boolean searchPending = true;
  /**
   * The station names are read from the arguments, but only the codes are used to search.
   */
  private String fromStation,fromStationCode,toStation,toStationCode;

  public TrainSearchResultFragment() {
    // Required empty public constructor
  }

  /**
   * Requires adapter to exist and mTrainList to be bound; onActivityCreated creates the adapter
   * just before calling this.
   */
  private void setupRecyclerView(Context context) {
    mTrainList.addItemDecoration(new DividerItemDecoration(
        getActivity(), LinearLayoutManager.VERTICAL));

    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mLayoutManager.scrollToPosition(0);
    mTrainList.setLayoutManager(mLayoutManager);
    mTrainList.setItemAnimator(new DefaultItemAnimator());
    mTrainList.setHasFixedSize(true);
    adapter.setListener(new OnItemActionListener() {

      @Override
      public boolean onItemClick(View v, final int position) {
        AppLogger.log("TrainListTouchListener::performItemClick");
        Train train = adapter.getTrain(position);
        TrainStore.getInstance().saveTrain(train);
        getBus().post(new ObjectWrapper<>(train));
        return true;
      }

      @Override
      public boolean onItemLongClick(View v, int position) {
        AppLogger.log("TrainListTouchListener::performItemLongClick");
        return true;
      }
    });
    mTrainList.setAdapter(adapter);
    mTrainList.setDataBindListener(new CustomRecyclerView.EmptyStateListener() {
      @Override
      public void onEmptyStateChanged(final boolean isEmpty) {
        // An empty list shows the no-result fallback with no error attached; a non-empty list
        // shows the content again.
        if(isEmpty) {
          setupNoResultState();
          setData((ApiError)null);
        } else {
          showContent();
        }
      }
    });
  }

  private void searchByTerm(final String searchTerm){
    showLoading();
    searchPending = true;
    AppLogger.log("searchTrainData::{0}", searchTerm);
    TrainController.getInstance().searchTrains(searchTerm, new ResultCallback<List<Train>>() {
      @Override
      public void onFailure(ApiError error) {
        // Results that arrive while the fragment is not visible are dropped without touching the
        // view state.
        if(isVisible()) {
          setupErrorState();
          setData(error);
          searchPending = false;
        }
      }

      @Override
      public void onResult(List<Train> trainList) {
        if(isVisible()) {
          if (trainList != null) {
            AppLogger.log("searchTrainData::success::trainList::{0}", trainList.size());
            // A non-empty list is logged as an analytics event with its size and the term. An
            // empty list logs a separate zero-result event and shows the no-result state.
            if (trainList.size() > 0) {
              Bundle bundle = new Bundle();
              bundle.putString("search_result_size",String.valueOf(trainList.size()));
              bundle.putString("search_term",searchTerm);
              getApp().logEvent("train_search_result",bundle);
              adapter.setTrains(trainList);
            } else {
              setupNoResultState();
              setData((ApiError)null);
              Bundle bundle = new Bundle();
              bundle.putString("search_term",searchTerm);
              getApp().logEvent("train_search_result_zero",bundle);
            }
          } else {
            AppLogger.log("searchTrainData::success::trainList::null");
            setupErrorState();
            setData((ApiError)null);
          }
          searchPending = false;
        }
      }
    });
  }
  private void searchBetweenStations(final String fromStationCode, final String toStationCode){
    showLoading();
    searchPending = true;
    AppLogger.log("searchTrainBetweenStation::{0}/{1}", fromStationCode,toStationCode);
    TrainController.getInstance().searchTrainsBetween(fromStationCode,toStationCode, new ResultCallback<List<Train>>() {
      @Override
      public void onFailure(ApiError error) {
        if(isVisible()) {
          setupErrorState();
          setData(error);
          searchPending = false;
        }
      }

      @Override
      public void onResult(List<Train> trainList) {
        if(isVisible()) {
          if (trainList != null) {
            AppLogger.log("searchTrainBetweenStation::success::trainList::{0}", trainList.size());
            if (trainList.size() > 0) {
              for(Train train : trainList){
                // The boarding and alighting codes are the searched codes. The departure minute is
                // taken mod 1440: for example, 1500 becomes 60, so a train that leaves the
                // boarding station after midnight on a later day sorts by its time of day.
                train.setBoardingStationCode(fromStationCode);
                // departure minute at the boarding station, folded into a single day
                train.setBoardingDepartureMin(CollectionUtils.find(train.getTrainRoute(), new CollectionUtils.Predicate<Train.Route>() {

                  // Matches the route stop whose code equals the boarding code, calling equals on
                  // the route's code.
                  public boolean matchesStation(Train.Route route) {
                    return (route.getStationCode().equals(fromStationCode));
                  }

                  @Override
                  public boolean apply(Train.Route route) {
                    return matchesStation(route);
                  }
                }).getDepartureMin() % 1440);
                train.setAlightStationCode(toStationCode);
              }
              // Sorts ascending by boarding departure minute, so 60 comes before 600.
              // Collections.sort is stable, so trains with equal minutes keep the order the
              // controller returned.
              Collections.sort(trainList, new Comparator() {
                public int compareTrains(Train t1, Train t2) {
                  return t1.getBoardingDepartureMin() < t2.getBoardingDepartureMin() ? -1 : (t1.getBoardingDepartureMin() == t2.getBoardingDepartureMin() ? 0 : 1);
                }

                @Override
                public int compare(Object object1, Object object2) {
                  return compareTrains( (Train)object1, (Train)object2);
                }
              });
              Bundle bundle = new Bundle();
              bundle.putString("search_result_size",String.valueOf(trainList.size()));
              bundle.putString("search_term",String.format("%s/%s",fromStationCode,toStationCode));
              getApp().logEvent("train_search_result",bundle);
              adapter.setTrains(trainList);
            } else {
              setupNoResultState();
              setData((ApiError)null);
              Bundle bundle = new Bundle();
              bundle.putString("search_term",String.format("%s/%s",fromStationCode,toStationCode));
              getApp().logEvent("train_search_result_zero",bundle);
            }
          } else {
            AppLogger.log("searchTrainData::success::trainList::null");
            setupErrorState();
            setData((ApiError)null);
          }
          searchPending = false;
        }
      }
    });
  }

  /**
   * The fallback button posts IntWrapper(0) on the bus for whichever receiver handles it.
   */
  private void setupNoResultState(){
    getViewState().setFallbackTitle("Oh-no!");
    getViewState().setFallbackMessage("No train found, please try with different search term");
    getViewState().setFallbackIcon(R.drawable.e_no_result);
    getViewState().setFallbackAction(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getBus().post(new IntWrapper(0));
      }
    },getString(R.string.search_train));
  }
  /**
   * The fallback button here reruns the same search through runSearch.
   */
  private void setupErrorState(){
    getViewState().setFallbackTitle("Oops!");
    getViewState().setFallbackMessage("Something went wrong, please try again later");
    getViewState().setFallbackIcon(R.drawable.e_busy);
    getViewState().setFallbackAction(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        runSearch();
      }
    },getString(R.string.try_again));
  }

  /**
   * A non-blank term wins. Otherwise a non-blank from code starts a station search even if the to
   * code is blank. With neither, nothing runs and searchPending keeps its value.
   */
  private void runSearch() {

    if (!StringUtils.isBlank(searchText)) {
      searchByTerm(searchText);
    }
    else if(!StringUtils.isBlank(fromStationCode)){
      searchBetweenStations(fromStationCode,toStationCode);
    }
  }

  @Override
  protected void onViewStateReady() {
    // The retry action reruns whichever search the term or the station codes select.
    getViewState().setRetryAction(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        runSearch();
      }
    },getString(R.string.try_again));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The adapter must be built before setupRecyclerView, which attaches it to the list.
    adapter = new TrainAdapter2(trains);
    setupRecyclerView(getActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The saved text is read first, but whenever arguments exist they overwrite it, and each
    // missing key becomes an empty string.
    if (savedInstanceState != null) {
      searchText = savedInstanceState.getString("state:train_search_text");
    }

    if (getArguments() != null) {
      searchText = getArguments().containsKey("TrainSearchText") ? getArguments()
          .getString("TrainSearchText") : "";
      fromStation =  getArguments().containsKey("FromStation") ? getArguments()
          .getString("FromStation") : "";
      fromStationCode =  getArguments().containsKey("FromStationCode") ? getArguments()
          .getString("FromStationCode") : "";
      toStation =  getArguments().containsKey("ToStation") ? getArguments()
          .getString("ToStation") : "";
      toStationCode =  getArguments().containsKey("ToStationCode") ? getArguments()
          .getString("ToStationCode") : "";
    }
    AppLogger.log(TAG);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_train_search_result, container, false);

    ButterKnife.bind(this, view);
    inflateEmptyView(view);
    // The loading message is set here, before onResume starts a search and calls showLoading.
    setLoadingMessage("Searching Train...");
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

    // A search runs on each resume until a visible callback clears the flag, after which returning
    // to the fragment keeps the shown result.
    if(searchPending){
      runSearch();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Only the text is saved, because the station codes are read again from the arguments.
    outState.putString("state:train_search_text", searchText);

    super.onSaveInstanceState(outState);
  }


}
