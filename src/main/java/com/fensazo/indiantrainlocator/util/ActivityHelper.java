/*
 * Turns an ApiError into the title, message, icon and button that a screen shows after a failed
 * request. Callers first register an optional fallback and retry action through the setters, then
 * call setError or applyFallback, and finally read the getters. The getters return whatever the
 * last apply step wrote, so reading them before any apply step yields null or 0. Network failures
 * get network or offline text plus the retry button. HTTP and conversion failures get the fallback
 * when a fallback title exists and server-error text otherwise, and other kinds get the fallback.
 */
package com.fensazo.indiantrainlocator.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fensazo.indiantrainlocator.App;
import com.fensazo.indiantrainlocator.R;

import timber.log.Timber;

import retrofit.RetrofitError;

public class ActivityHelper {
    private static final String TAG = ActivityHelper.class.getName();

    private final Context context;
    private View.OnClickListener buttonListener;
    private String buttonText;
    private int icon;
    private String title;
    private String message;

    private String fallbackTitle;
    private String fallbackMessage;
    private int fallbackIcon;
    private String fallbackButtonText;

    private String retryButtonText;
    private View.OnClickListener fallbackListener;
    private View.OnClickListener retryListener;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    /**
     * Uses the whole fallback only when a fallback title has been set. Otherwise it writes the
     * server-error icon and strings and leaves buttonText and buttonListener as they were.
     */
    private void applyServerError(int statusCode) {
            if (this.fallbackTitle != null) {
                this.title = this.fallbackTitle;
                this.message = this.fallbackMessage;
                this.icon = this.fallbackIcon;
                this.buttonText = this.fallbackButtonText;
                this.buttonListener = this.fallbackListener;
            } else {
                this.icon = R.drawable.e_internet;
                if (statusCode == 403 || statusCode == 401) {
                    this.title = context.getString(R.string.error_server_header);
                    this.message = context.getString(R.string.error_server_message);
                } else {
                    this.title = context.getString(R.string.error_server_header);
                    this.message = context.getString(R.string.error_server_message);

                }
            }
    }
    /**
     * Keeps the current button when no retry listener is set. With a connection,
     * App.isNetworkAvailable selects the network-error text; without one, it selects the
     * unconnected text.
     */
    private void applyNetworkError() {
        if (this.retryListener != null) {
            this.buttonText = this.retryButtonText;
            this.buttonListener = this.retryListener;
        }
        this.icon = R.drawable.e_internet;

        if (App.isNetworkAvailable(context)) {
            this.message = context.getString(R.string.error_network_message);
            this.title = context.getString(R.string.error_network_header);
        } else {
            this.message = context.getString(R.string.error_unconnected_message);
            this.title = context.getString(R.string.error_unconnected_header);
        }
    }


    /**
     * Does nothing unless setFallbackTitle received a non-null value. The other fallback fields
     * are copied even if never set, so they come through as null or 0.
     */
    public void applyFallback() {
        if (this.fallbackTitle != null) {
            this.title = this.fallbackTitle;
            this.message = this.fallbackMessage;
            this.icon = this.fallbackIcon;
            this.buttonText = this.fallbackButtonText;
            this.buttonListener = this.fallbackListener;
        }
    }

    public void setFallbackMessage(String fallbackMessage) {
        this.fallbackMessage = fallbackMessage;
    }

    public void setFallbackIcon(int fallbackIcon) {
        this.fallbackIcon = fallbackIcon;
    }

    public void setFallbackAction(View.OnClickListener fallbackListener, String fallbackButtonText) {
        this.fallbackListener = fallbackListener;
        this.fallbackButtonText = fallbackButtonText;
    }

    /**
     * Logs the error with whatever cause and message it has, then chooses the display state by
     * RetrofitError kind. An ApiError built from a plain message has no RetrofitError and goes
     * straight to the fallback.
     */
    public void setError(ApiError apiError) {
        if (apiError.getError() != null) {
            RetrofitError retrofitError = apiError.getError();
            // Timber applies this tag to the next log call only, so it must stay directly before
            // the logging branches.
            Timber.tag(TAG);
            if (retrofitError.getCause() != null && !TextUtils.isEmpty(retrofitError.getMessage())) {
                Timber.e(retrofitError.getMessage(), retrofitError.getCause());
            } else if (!TextUtils.isEmpty(retrofitError.getMessage())) {
                Timber.e(retrofitError.getMessage());
            } else if (retrofitError.getCause() != null){
                Timber.e("error", retrofitError.getCause());
            }

            if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
                applyNetworkError();
            } else if (retrofitError.getKind() == RetrofitError.Kind.CONVERSION) {
                // For both CONVERSION and HTTP kinds, the status code passed on is read from the
                // Retrofit response.
                applyServerError(retrofitError.getResponse().getStatus());
            } else if (retrofitError.getKind() == RetrofitError.Kind.HTTP) {
                applyServerError(retrofitError.getResponse().getStatus());
            } else {
                applyFallback();
            }
        } else {
            applyFallback();
        }
    }

    /**
     * Read only by applyNetworkError; server errors and fallbacks never switch to the retry
     * button.
     */
    public void setRetryAction(View.OnClickListener retryListener, String retryButtonText) {
        this.retryListener = retryListener;
        this.retryButtonText = retryButtonText;
    }

    public void setFallbackTitle(String fallbackTitle) {
        this.fallbackTitle = fallbackTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public View.OnClickListener getButtonListener() {
        return buttonListener;
    }

    public String getButtonText() {
        return buttonText;
    }


}
