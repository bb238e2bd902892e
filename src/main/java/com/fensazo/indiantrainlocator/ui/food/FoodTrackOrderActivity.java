/*
 * Shows an order-tracking web page inside the drawer layout. onCreate sets the toolbar layout,
 * binds vWebView and only then configures and loads the page, so the binding must come before
 * setupWebView. TrackPageClient drives the toolbar title, showing the loading title from its
 * construction until a page finishes, and keeps every link the page follows inside the same
 * WebView.
 */
package com.fensazo.indiantrainlocator.ui.food;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.ui.activities.DrawerActivity;

public class FoodTrackOrderActivity extends DrawerActivity {

    @Bind(R.id.webview) WebView vWebView;

    private void setupWebView() {
        vWebView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is enabled for the tracking page, and wide viewport with overview mode fits
        // the page's width to the screen on first load.
        vWebView.getSettings().setJavaScriptEnabled(true);
        vWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        vWebView.getSettings().setUseWideViewPort(true);
        vWebView.getSettings().setLoadWithOverviewMode(true);
        vWebView.getSettings().setSupportZoom(true);
        vWebView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        vWebView.getSettings().setDisplayZoomControls(false);
        vWebView.setWebViewClient(new TrackPageClient(R.string.activity_food_track));
        vWebView.loadUrl("https://www.travelkhana.com/travelkhana/jsp/trackOrder.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_food_track, false);
        ButterKnife.bind(this);
        setupWebView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private class TrackPageClient extends WebViewClient {
        private int titleRes;
        public TrackPageClient(int titleRes) {
            super();
            this.titleRes = titleRes;
            setToolbarTitleRes(R.string.loading);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setToolbarTitleRes(titleRes);
        }

        /**
         * Both overrides load the requested URL in this WebView and return true, so navigation
         * never leaves for a browser; this one is used from API 24 and the String version below on
         * older platforms.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
