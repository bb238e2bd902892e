/*
 * Base fragment that switches its screen among three states: the subclass's content view, a
 * loading panel, and a message panel for empty or error results. The loading and message panels
 * come from an empty_stub ViewStub, which attachEmptyView or inflateEmptyView inflates. The
 * heading, text, icon and button of the message panel come from an ActivityHelper that is set in
 * onActivityCreated, so setData works only after that and after the stub is inflated. The fragment
 * is registered on the app's Otto bus from onResume to onPause, and it requests a banner ad once
 * the activity exists.
 */
package com.fensazo.indiantrainlocator.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fensazo.indiantrainlocator.App;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.ui.activities.DrawerActivity;
import com.fensazo.indiantrainlocator.util.ActivityHelper;
import com.fensazo.indiantrainlocator.util.ApiError;
import com.squareup.otto.Bus;

import timber.log.Timber;

public class BaseFragment extends Fragment {
    /**
     * Supplies the title, message, icon and button for the message panel; stays null until
     * onActivityCreated runs initViewState.
     */
    protected ActivityHelper viewState;
    protected RelativeLayout messageContainer;
    protected RelativeLayout loadingContainer;
    protected TextView messageText;
    protected TextView messageHeading;
    protected ImageView messageImage;
    protected Button tryAgainButton;
    protected TextView loadingText;
    /**
     * Subclass view that is hidden while loading or showing a message; it stays null unless passed
     * to attachEmptyView, and then the content show and hide calls do nothing.
     */
    protected View contentView;

    private void initViewState() {
        // Reuse the host activity's helper when available
        if (getActivity() instanceof DrawerActivity) {
            viewState = ((DrawerActivity) getActivity()).getUiHelper();
        } else {
            // Any other host gets a helper built for this fragment alone, bound to that activity.
            viewState = new ActivityHelper(getActivity());
        }

        // Runs after viewState is set, so subclasses can configure the helper here; the base
        // version does nothing.
        onViewStateReady();
    }

    protected void onViewStateReady() {

    }

    private void renderEmptyView() {
        // Returns early when the stub was never inflated; the image and button are expected to
        // exist whenever these two views do.
        if (messageText == null || messageHeading == null) {
            return;
        }

        // Each part hides when its value is absent: a null heading, message or button text, or an
        // icon id of 0, which names no resource.
        if (getViewState().getTitle() == null) {
            messageHeading.setVisibility(View.GONE);
        } else {
            messageHeading.setText(getViewState().getTitle());
            messageHeading.setVisibility(View.VISIBLE);
        }

        if (getViewState().getMessage() == null) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(getViewState().getMessage());
            messageText.setVisibility(View.VISIBLE);
        }

        if (getViewState().getIcon() == 0) {
            messageImage.setVisibility(View.GONE);
        } else {
            messageImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), getViewState().getIcon()));
            messageImage.setVisibility(View.VISIBLE);
        }

        if (getViewState().getButtonText() == null) {
            tryAgainButton.setVisibility(View.GONE);
        } else {
            // A non-null button text shows the button wired to the helper's listener; for example,
            // the text "Retry" makes the button visible with that label.
            setTryAgainAction(getViewState().getButtonListener(), getViewState().getButtonText());
        }
    }
    private void showLoadingView() {
        if (loadingContainer != null) {
            Timber.tag("BaseFragment").d("showEmptyViewLoading");
            loadingContainer.setVisibility(View.VISIBLE);
            // The loading and message panels are never shown together, so entering loading hides
            // the message.
            hideMessageView();
        }
    }

    protected void setToolbarTitle(int titleRes) {
        if (getActivity() != null) {
            ((DrawerActivity) getActivity()).setToolbarTitleRes(titleRes);
        }
    }

    protected void setToolbarTitle(String title) {
        if (getActivity() != null) {
            ((DrawerActivity) getActivity()).setToolbarTitle(title);
        }
    }

    protected void loadBannerAd() {
        // Looks up adView in the fragment's root view; layouts without one skip the request.
        AdView mAdView = (AdView) getView().findViewById(R.id.adView);
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }


    /**
     * Call once per root view, because inflating a ViewStub replaces it in the hierarchy and a
     * second lookup of empty_stub finds nothing.
     */
    protected void inflateEmptyView(View rootView) {
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.empty_stub);
        View view = stub.inflate();
        messageContainer = (RelativeLayout) view.findViewById(R.id.rl_message_container);
        loadingContainer = (RelativeLayout) view.findViewById(R.id.rl_loading_container);
        messageText = (TextView) view.findViewById(R.id.tv_message_text);
        messageHeading = (TextView) view.findViewById(R.id.tv_message_heading);
        messageImage = (ImageView) view.findViewById(R.id.tv_message_image);
        tryAgainButton = (Button) view.findViewById(R.id.but_try_again);
        loadingText = (TextView) view.findViewById(R.id.tv_loading_text);
        // The retry button starts hidden and the loading label gets a default text until a state
        // is set.
        tryAgainButton.setVisibility(View.GONE);

        setLoadingMessage("Loading, please wait...");
    }

    protected void setTryAgainAction(View.OnClickListener listener, CharSequence tryAgainText) {
        if (tryAgainButton != null) {
            tryAgainButton.setOnClickListener(listener);
            tryAgainButton.setVisibility(View.VISIBLE);
            tryAgainButton.setText(tryAgainText);
        }
    }

    /**
     * Usual setup: inflate the stub and hide the given content until showLoading, showContent or
     * setData picks a state.
     */
    protected void attachEmptyView(View rootView, View contentView) {
        inflateEmptyView(rootView);
        if (contentView != null) {
            this.contentView = contentView;
            hideContentView();
        }
    }

    /**
     * A null error means there is no specific failure, so the helper's fallback is applied; in
     * both cases the panel is re-rendered and shown in place of the content.
     */
    protected void setData(ApiError error) {
        if (error == null) {
            getViewState().applyFallback();
        } else {
            getViewState().setError(error);
        }

        renderEmptyView();
        // showEmptyState leaves the content visibility unchanged, so the content is hidden
        // separately on the next line.
        showEmptyState();
        hideContentView();
    }

    protected void setLoadingMessage(CharSequence message) {
        if (loadingText != null) {
            Timber.tag("BaseFragment").d("setEmptyViewLoadingMessage");
            loadingText.setText(message);
        }
    }

    /**
     * Subclasses return false to keep the activity's soft input mode; by default the keyboard is
     * hidden when the activity is created.
     */
    public boolean shouldAdjustSoftInput() {
        return true;
    }

    protected App getApp() {
        return App.getInstance();
    }

    protected Bus getBus() {
        return getApp().getBus();
    }

    protected ActivityHelper getViewState() {
        return viewState;
    }

    protected void hideContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    protected void showContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    protected void showContent() {
        hideMessageView();
        hideLoadingView();
        showContentView();
    }

    protected void showLoading() {
        hideMessageView();
        showLoadingView();
        hideContentView();
    }

    protected void showEmptyState() {
        hideLoadingView();
        showMessageView();
    }

    protected void hideMessageView() {
        if (messageContainer != null) {
            Timber.tag("BaseFragment").d("hideEmptyViewMessage");
            messageContainer.setVisibility(View.GONE);
        }
    }

    protected void showMessageView() {
        if (messageContainer != null) {
            Timber.tag("BaseFragment").d("showEmptyViewMessage");
            messageContainer.setVisibility(View.VISIBLE);
            // Also hides loading, so calling showMessageView on its own keeps the two panels
            // exclusive.
            hideLoadingView();
        }
    }

    protected void hideLoadingView() {
        if (loadingContainer != null) {
            Timber.tag("BaseFragment").d("hideEmptyViewLoading");
            loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper is created here because the DrawerActivity lookup needs getActivity() to
        // return the host.
        initViewState();
        if (shouldAdjustSoftInput()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        loadBannerAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so bus events reach this fragment only while it
        // is resumed.
        getBus().register(this);
    }
}
