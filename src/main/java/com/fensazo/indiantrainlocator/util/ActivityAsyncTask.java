package com.fensazo.indiantrainlocator.util;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Runs doWork off the main thread for an activity and hands its result to onSuccess on the main
 * thread.
 */
public abstract class ActivityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public ActivityAsyncTask(Activity activity) {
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
        onSuccess(result);
    }
}
