package com.fensazo.indiantrainlocator.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * Runs doWork off the main thread for an activity and hands its result to onSuccess on the main
 * thread, unless the activity is gone or destroyed by then. A finishing activity still gets it:
 * GeofenceActivity finishes as soon as it has started its task, and shows its toast from onSuccess.
 */
public abstract class ActivityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<Activity> activity;

    public ActivityAsyncTask(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    protected abstract Result doWork();

    protected void onSuccess(Result result) {
    }

    @Override
    protected final Result doInBackground(Params... params) {
        return doWork();
    }

    @Override
    protected final void onPostExecute(Result result) {
        Activity current = activity.get();
        if (current != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !current.isDestroyed())) {
            onSuccess(result);
        }
    }
}
