/*
 * Takes a PNR typed into the search box and passes it to the host activity, which must implement
 * OnPNRSearchListener. A search can start from the search button or from the keyboard's search
 * action. Both paths read the current text and go through dispatchSearch, which drops blank input.
 * The fragment adds its own search menu items and sets the toolbar title on each resume.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.util.StringUtils;

/**
 * @desc PNR search fragment
 */
public class PNRSearchFragment extends BaseFragment {
    /**
     * Holds the host activity, assigned in onAttach.
     */
    private OnPNRSearchListener listener;
    @Bind(R.id.txtSearch)
    EditText mTxtSearch;

    /**
     * Call back listener
     */
    public interface OnPNRSearchListener {
        void onPnrSearch(String pnr);
    }

    /**
     * Both search paths end here. Blank text, or a missing listener, means nothing is sent. Any
     * other text is passed exactly as typed, without trimming.
     */
    private void dispatchSearch(String pnr) {
        if (listener != null && !StringUtils.isBlank(pnr)) {
            listener.onPnrSearch(pnr);
        }
    }

    public static PNRSearchFragment newInstance() {
        return new PNRSearchFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming that activity, rather than at the first search.
            listener = (OnPNRSearchListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPNRSearchInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The fragment's own search actions are added to the menu before the superclass handles
        // it.
        inflater.inflate(R.menu.search_pnr_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pnr_search, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        mTxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed. Other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String pnr = mTxtSearch.getText().toString();
                    dispatchSearch(pnr);
                    handled = true;
                }
                return handled;
            }
        });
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
        setToolbarTitle(R.string.activity_pnr_search);
    }

    /**
     * Invoked through the binder's click listener. The Button argument is not used.
     */
    @OnClick(R.id.butSearch)
    public void onSearch(Button button) {
        String pnr = mTxtSearch.getText().toString();
        dispatchSearch(pnr);
    }
}
