package com.fensazo.indiantrainlocator.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.App;
import com.fensazo.indiantrainlocator.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {
    private static final String SCHEDULE_LABEL = "View schedule";
    private static final String[] DAY_NAMES = {"Today", "Yesterday", "2 days ago"};
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^[6-9]\\d{9}$");

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceName(Context context) {
        return getDeviceName();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The installed versionName, or "" when it can't be read.
     */
    public static String getAppVersion() {
        try {
            App app = App.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Running dates as yyyy-MM-dd, from offset days before today back over the last three days,
     * then one label that contains "schedule".
     */
    public static List<String> getDateLabels(int offset) {
        List<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -offset);
        for (int i = 0; i < DAY_NAMES.length; i++) {
            labels.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DATE, -1);
        }
        labels.add(SCHEDULE_LABEL);
        return labels;
    }

    /**
     * The labels of getDateLabels(0), each with the day it stands for.
     */
    public static List<LineItem> getScheduleDays() {
        List<LineItem> items = new ArrayList<>();
        List<String> labels = getDateLabels(0);
        for (int i = 0; i < labels.size(); i++) {
            items.add(new LineItem(labels.get(i), i < DAY_NAMES.length ? DAY_NAMES[i] : "Timetable of the train"));
        }
        return items;
    }

    /**
     * Calls onReady when the GPS or network provider is on; otherwise offers the location
     * settings, and onDismiss runs when the dialog is left.
     */
    public static void checkLocationEnabled(final Activity activity, final LocationCallback callback) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            callback.onReady();
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.location_disabled_title)
                .content(R.string.location_disabled_message)
                .positiveText(R.string.location_settings)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .dismissListener(new android.content.DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(android.content.DialogInterface dialog) {
                        callback.onDismiss();
                    }
                })
                .show();
    }

    /**
     * A ten-digit Indian mobile number, starting with 6 to 9.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }
}
