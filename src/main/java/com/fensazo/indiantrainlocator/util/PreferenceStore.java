package com.fensazo.indiantrainlocator.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings and the contact details last used, kept apart from the signed-up user in UserPrefs.
 */
public class PreferenceStore {
    private static final String PREF_NAME = "PREF_APP";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_EMAIL = "USER_EMAIL";
    private static final String USER_MOBILE = "USER_MOBILE";
    private static final String SIGN_UP_SHOWN = "SIGN_UP_SHOWN";
    private static final String SIGN_UP_SUCCESS = "SIGN_UP_SUCCESS";
    private static final String STATION_ALARM_DISTANCE = "STATION_ALARM_DISTANCE";
    private static final String STATION_ALARM_EXPIRY = "STATION_ALARM_EXPIRY";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(USER_NAME, "");
    }

    public static void setUserName(Context context, String name) {
        prefs(context).edit().putString(USER_NAME, name).apply();
    }

    public static String getUserEmail(Context context) {
        return prefs(context).getString(USER_EMAIL, "");
    }

    public static void setUserEmail(Context context, String email) {
        prefs(context).edit().putString(USER_EMAIL, email).apply();
    }

    public static String getUserMobile(Context context) {
        return prefs(context).getString(USER_MOBILE, "");
    }

    public static void setUserMobile(Context context, String mobile) {
        prefs(context).edit().putString(USER_MOBILE, mobile).apply();
    }

    public static boolean isSignUpShown(Context context) {
        return prefs(context).getBoolean(SIGN_UP_SHOWN, false);
    }

    public static void setSignUpShown(Context context) {
        prefs(context).edit().putBoolean(SIGN_UP_SHOWN, true).apply();
    }

    public static boolean isSignUpSuccess(Context context) {
        return prefs(context).getBoolean(SIGN_UP_SUCCESS, false);
    }

    public static void setSignUpSuccess(Context context, boolean success) {
        prefs(context).edit().putBoolean(SIGN_UP_SUCCESS, success).apply();
    }

    /**
     * In metres; 2 km unless set.
     */
    public static float getStationAlarmDistance(Context context) {
        return prefs(context).getFloat(STATION_ALARM_DISTANCE, 2000f);
    }

    /**
     * In milliseconds; 12 hours unless set.
     */
    public static long getStationAlarmExpiry(Context context) {
        return prefs(context).getLong(STATION_ALARM_EXPIRY, 12 * 60 * 60 * 1000L);
    }
}
