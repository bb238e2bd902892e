package com.fensazo.indiantrainlocator.util;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Runs doWork off the main thread and hands its result to onSuccess on the main thread, unless
 * the activity has gone or is finishing by then.
 */
public abstract class ActivityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<Activity> activityRef;

    public ActivityAsyncTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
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
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            onSuccess(result);
        }
    }
}
