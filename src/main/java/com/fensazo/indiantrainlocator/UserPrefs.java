/*
 * Caches the signed-in user's profile fields in memory and backs them with the private
 * SharedPreferences file "PREF_USER" through one shared instance. Getters read storage only while
 * the cached value is blank or false, so a stored value is loaded on first access and reused
 * afterwards. Setters update the field at once and persist it with apply(), which writes to disk
 * asynchronously.
 */
package com.fensazo.indiantrainlocator;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensazo.indiantrainlocator.util.StringUtils;

public class UserPrefs {
    /**
     * Bound to the context passed on the first getInstance call; contexts passed on later calls
     * are ignored.
     */
    private static SharedPreferences prefs;
    private static UserPrefs instance;
    private String userName, userId, mobileNo, email;
    private boolean emailVerified, mobileVerified;

    private UserPrefs() {
    }

    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs();
            prefs = context.getSharedPreferences("PREF_USER", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * A blank cached id triggers a reread from storage each time, giving "" when nothing has been
     * saved.
     */
    public String getUserId() {
        if (StringUtils.isBlank(userId)) {
            userId = prefs.getString("APP_USER_ID", "");
        }
        return userId;
    }

    public void setUserId(String userId) {
        // The in-memory value is visible immediately, while apply() finishes the disk write in the
        // background.
        this.userId = StringUtils.defaultIfBlank(userId);
        prefs.edit().putString("APP_USER_ID", this.userId).apply();
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
        prefs.edit().putBoolean("APP_IS_MOBILE_VERIFIED", this.mobileVerified).apply();
    }

    public String getUserName() {
        if (StringUtils.isBlank(userName)) {
            userName = prefs.getString("APP_USER_NAME", "");
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = StringUtils.defaultIfBlank(userName);
        prefs.edit().putString("APP_USER_NAME", this.userName).apply();
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
        prefs.edit().putBoolean("APP_IS_EMAIL_VERIFIED", this.emailVerified).apply();
    }

    public String getMobileNo() {
        if (StringUtils.isBlank(mobileNo)) {
            mobileNo = prefs.getString("APP_MOBILE_NO", "");
        }
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = StringUtils.defaultIfBlank(mobileNo);
        prefs.edit().putString("APP_MOBILE_NO", this.mobileNo).apply();
    }

    public String getEmail() {
        if (StringUtils.isBlank(email)) {
            email = prefs.getString("APP_EMAIL", "");
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = StringUtils.defaultIfBlank(email);
        prefs.edit().putString("APP_EMAIL", this.email).apply();
    }

    public boolean isMobileVerified() {
        // The flag is reloaded from storage while the cached value is false; once true, the
        // cached field is returned as is.
        if (!mobileVerified) {
            mobileVerified = prefs.getBoolean("APP_IS_MOBILE_VERIFIED", false);
        }
        return mobileVerified;
    }

    /**
     * Same rule as isMobileVerified: a false flag is reread from storage on every call, while a
     * true flag is served from the field.
     */
    public boolean isEmailVerified() {
        if (!emailVerified) {
            emailVerified = prefs.getBoolean("APP_IS_EMAIL_VERIFIED", false);
        }
        return emailVerified;
    }
}
