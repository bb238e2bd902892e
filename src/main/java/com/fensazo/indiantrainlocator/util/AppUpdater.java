/*
 * Checks the server's advertised app version and offers to open the store listing when it is
 * higher than the installed one. checkForUpdate throttles itself with a timestamp kept in the
 * appupdater preferences, then asks UserController for the server config. On a result it records
 * the check time, compares version codes and may show a dialog. The store link comes from a shared
 * static UriProvider.
 */
package com.fensazo.indiantrainlocator.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.controllers.ResultCallback;
import com.fensazo.indiantrainlocator.controllers.UserController;
import com.fensazo.indiantrainlocator.entities.ServerConfig;

import timber.log.Timber;

public class AppUpdater {
    private static final String TAG = AppUpdater.class.getSimpleName();

    private Context context;

    private static UriProvider storeUrlProvider = new PlayStoreUrlProvider();

    private AppUpdater(Context context) {
        this.context = context;
    }

    public static AppUpdater create(Context context) {
        return new AppUpdater(context);
    }

    /**
     * Returns -1 if the package lookup fails, which is below any positive server version, so the
     * dialog is then shown.
     */
    private int getInstalledVersionCode() {
        int installedVersion = -1;
        try {
            String packageName = context.getPackageName();
            installedVersion = context.getPackageManager().getPackageInfo(packageName,0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) { }
        return installedVersion;
    }

    private void openPlayStore() {
        try {
            // Any exception from startActivity, such as when no app can handle the link, is caught
            // and logged instead of propagating.
            Intent intent = new Intent(Intent.ACTION_VIEW, storeUrlProvider.getUri(context));
            context.startActivity(intent);
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex.getCause(), "Couldn't open google play store url");
        }
    }

    /**
     * Only the callback's onPositive opens the store; onNeutral does nothing.
     */
    private void showUpdateDialog() {
        new MaterialDialog.Builder(context)
                .title(R.string.appupdater_dialog_title)
                .content(R.string.appupdater_update_message)
                .positiveText(R.string.appupdater_update)
                .neutralText(R.string.appupdater_later)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        openPlayStore();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                    }
                }).show();
    }

    public void checkForUpdate() {
        Timber.tag(TAG).v("AppUpdater checking for latest checked date");
        SharedPreferences preferences = context.getSharedPreferences("appupdater", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored, so the first call always fetches. Example: after a
        // check at time T, the next fetch happens only once the clock reaches T + 3,600,000 ms.
        long dateLastChecked = preferences.getLong("date_updatelastchecked", 0);
        // check at most once an hour
        if (System.currentTimeMillis() >= (dateLastChecked + (1 * 60 * 60 * 1000))) {
            Timber.tag(TAG).v("AppUpdater checking for latest update");
            // The timestamp is written only in onResult, so after a failed fetch the next call
            // tries again instead of waiting an hour.
            UserController.getInstance().fetchServerConfig(new ResultCallback<ServerConfig>() {
                @Override
                public void onFailure(ApiError error) {
                    Timber.tag(TAG).e(error.describe());
                }

                @Override
                public void onResult(ServerConfig result) {
                    try {
                        SharedPreferences preferences = context.getSharedPreferences("appupdater", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Stored before the version is parsed, so a malformed version code still
                        // counts as a check and defers the next one by an hour.
                        editor.putLong("date_updatelastchecked", System.currentTimeMillis());
                        editor.apply();

                        // Example: a server value of 12 against an installed 11 shows the dialog.
                        // A value of 0 or below never does, and a non-numeric value throws into
                        // the catch below.
                        int serverVersion = Integer.parseInt(result.getAppVersionCode());
                        if (serverVersion > 0 && getInstalledVersionCode() < serverVersion) {
                            showUpdateDialog();
                        }
                    } catch (Exception ex) {
                        Timber.tag(TAG).e(ex.getCause(), "CheckForUpdate error");
                    }
                }
            });

        }
    }
}
