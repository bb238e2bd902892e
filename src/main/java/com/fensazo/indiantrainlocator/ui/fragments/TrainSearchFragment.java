/*
 * Search screen with two cards, a free-text train search and a source/destination station pair,
 * which flipCards swaps using two reusable animators. Typed terms and complete station pairs go to
 * the hosting activity through OnTrainSearchInteractionListener. Taps on the station fields ask
 * the activity to pick a station, and the choice comes back through setSourceStation or
 * setDestinationStation. Selected stations are written to the saved-state bundle and rebuilt in
 * onCreate. The search button sends the text when it is not blank and the station pair otherwise.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.util.StringUtils;

/**
 * Activities containing this fragment must implement the
 * {@link TrainSearchFragment.OnTrainSearchInteractionListener} interface
 * to handle interaction events.
 * Use the {@link TrainSearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TrainSearchFragment extends BaseFragment {

  /**
   * Assigned in onAttach from the host activity; every dispatch checks it for null before calling
   * it.
   */
  private OnTrainSearchInteractionListener listener;
  @Bind(R.id.txtSearch)
  EditText vTxtSearch;
  @Bind(R.id.source_station)
  EditText vSourceStation;
  @Bind(R.id.destination_station)
  EditText vDestinationStation;
  /**
   * The same two sets are reused for every flip, and flipCards retargets them each time.
   */
  private AnimatorSet outAnimator;
  private AnimatorSet inAnimator;
  private View searchTrainCard,betweenStationCard;
  /**
   * Both stations must be non-null for a station search or a swap to do anything.
   */
  private StationCompact sourceStation;
  private StationCompact destinationStation;
  /**
   * False until the first flipCards call, which runs from onCreateView. That call shows
   * searchTrainCard and sets this to true. Each later call flips the other card to the front and
   * inverts this flag. onDestroyView sets it back to false, so a rebuilt view starts the same way.
   */
  private boolean isFlipped = false;

  public TrainSearchFragment() {

  }

  /**
   * Called from the keyboard search action and from onSearch. A blank term or a missing listener
   * makes it a no-op.
   */
  private void dispatchSearch(String searchTerm) {
    if (listener != null && !StringUtils.isBlank(searchTerm)) {
      listener.onSearchTerm(searchTerm);
    }
  }

  public static TrainSearchFragment newInstance() {
    return new TrainSearchFragment();
  }

  /**
   * When either station is unset, a search tap with blank text does nothing.
   */
  private void dispatchStationSearch() {
    if (sourceStation != null && destinationStation != null && listener != null) {
      listener.onStationsSelected(sourceStation,destinationStation);
    }
  }

  @SuppressWarnings("deprecation")
  private void applyCameraDistance() {
    // The distance is 8000 dp converted to pixels, so a 3D rotation of the cards looks alike on
    // every density; for example, density 2.0 gives 16000.
    float distance = 8000 * getResources().getDisplayMetrics().density;
    betweenStationCard.setCameraDistance(distance);
    searchTrainCard.setCameraDistance(distance);
  }

  private void loadAnimators() {
    // The casts assume each animator resource has a set as its root. Must run before
    // flipCards, which sets targets on these.
    outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.out_animation);
    inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.in_animation);
  }

  /**
   * Expects a non-null station and a bound view, because it reads the name and writes it to
   * vSourceStation at once.
   */
  public void setSourceStation(StationCompact sourceStation) {
    this.sourceStation = sourceStation;
    vSourceStation.setText(this.sourceStation.getStationName());
  }

  public void setDestinationStation(StationCompact destinationStation) {
    this.destinationStation = destinationStation;
    vDestinationStation.setText(this.destinationStation.getStationName());
  }

  /**
   * onSearchTerm gets only non-blank text, onStationsSelected fires only when both stations are
   * set, and the two click callbacks ask the host to choose a station.
   */
  public interface OnTrainSearchInteractionListener {
    void onSearchTerm(String searchTerm);

    void onStationsSelected(StationCompact sourceStation, StationCompact destinationStation);

    void onSourceStationClick();

    void onDestinationStationClick();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // A host that does not implement the interface gets a ClassCastException whose message
      // states the requirement.
      listener = (OnTrainSearchInteractionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnTrainSearchInteractionListener");
    }
  }

  @OnClick(R.id.swap_station_img_but)
  public void onClickSwapStation(final ImageButton button) {
    // animate().rotation sets an absolute angle, so resetting to 0 when the animation ends lets
    // the next tap rotate the full 180 degrees again.
    button.animate().rotation(180).setDuration(1000).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
          button.setRotation(0);
      }
    }).start();
    // The swap builds new station objects, and tmp holds the old destination before it is
    // overwritten. For example, A to B becomes B to A with names, codes and coordinates carried
    // over.
    if(sourceStation!=null && destinationStation!=null) {
      StationCompact tmp = new StationCompact(destinationStation.getStationName(), destinationStation.getStationCode(), destinationStation.getLatitude(), destinationStation.getLongitude());
      setDestinationStation(new StationCompact(sourceStation.getStationName(),sourceStation.getStationCode(),sourceStation.getLatitude(),sourceStation.getLongitude()));
      setSourceStation(new StationCompact(tmp.getStationName(), tmp.getStationCode(), tmp.getLatitude(), tmp.getLongitude()));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only names and codes are saved, so restored stations carry 0,0 coordinates. A station that
    // was not saved stays unset.
    if (savedInstanceState != null) {
      String sourceStationName = savedInstanceState.getString("state:from_station_name");
      String sourceStationCode = savedInstanceState.getString("state:from_station_code");
      String destinationStationName = savedInstanceState.getString("state:to_station_name");
      String destinationStationCode = savedInstanceState.getString("state:to_station_code");
      if (sourceStationCode != null)
        sourceStation = new StationCompact(sourceStationName,sourceStationCode,0D,0D);
      if (destinationStationCode != null)
        destinationStation = new StationCompact(destinationStationName,destinationStationCode,0D,0D);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_train_search, container, false);
    // Binding has to happen before the listeners below use the bound fields.
    ButterKnife.bind(this, view);

    vTxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is consumed. Returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String searchTerm = vTxtSearch.getText().toString();
          dispatchSearch(searchTerm);
          return true;
        }
        return false;
      }
    });
    vSourceStation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onSourceStationClick();
        }
      }
    });
    vDestinationStation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onDestinationStationClick();
        }
      }
    });
    // The cards are looked up directly rather than bound, so unbind does not clear them.
    searchTrainCard = view.findViewById(R.id.search_train_card);
    betweenStationCard = view.findViewById(R.id.between_station_card);

    // Order matters. flipCards uses the animators, and the camera distance must be set
    // before any flip starts.
    loadAnimators();
    applyCameraDistance();
    flipCards();

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
    isFlipped = false;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Only stations that are set are written, under the same keys onCreate reads.
    if (sourceStation != null) {
      outState.putString("state:from_station_name", sourceStation.getStationName());
      outState.putString("state:from_station_code", sourceStation.getStationCode());
    }
    if(destinationStation!=null){
      outState.putString("state:to_station_name", destinationStation.getStationName());
      outState.putString("state:to_station_code", destinationStation.getStationCode());
    }
    super.onSaveInstanceState(outState);
  }

  @OnClick(R.id.butSearch)
  public void onSearch(Button btnSearch) {
    String searchTerm = vTxtSearch.getText().toString();
    // Typed text takes priority over the selected station pair.
    if (!StringUtils.isBlank(searchTerm)) {
      dispatchSearch(searchTerm);
    } else {
      dispatchStationSearch();
    }

  }

  /**
   * Public, so the host can switch cards. The incoming card is made visible and the outgoing one
   * invisible before the animators start on them.
   */
  public void flipCards() {
    if(!isFlipped){
      betweenStationCard.setVisibility(View.INVISIBLE);
      searchTrainCard.setVisibility(View.VISIBLE);
      outAnimator.setTarget(betweenStationCard);
      inAnimator.setTarget(searchTrainCard);
      outAnimator.start();
      inAnimator.start();
      isFlipped = true;
    }else{
      searchTrainCard.setVisibility(View.INVISIBLE);
      betweenStationCard.setVisibility(View.VISIBLE);
      outAnimator.setTarget(searchTrainCard);
      inAnimator.setTarget(betweenStationCard);
      outAnimator.start();
      inAnimator.start();
      isFlipped = false;
    }

    // Every flip, including the first one from onCreateView, clears all three text fields while
    // sourceStation and destinationStation keep their values. As a result, a restored or earlier
    // station pair can still be searched even though its names are no longer shown.
    vTxtSearch.setText("");
    vSourceStation.setText("");
    vDestinationStation.setText("");
  }
}
