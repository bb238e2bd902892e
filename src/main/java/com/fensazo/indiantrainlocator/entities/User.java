/*
 * A Gson-mapped account record: each field is filled from the snake_case JSON key named in its
 * @SerializedName, and the getters and setters are plain pass-throughs with no validation. Devices
 * hang off the user as a list of UserDevice objects.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class User {
    @SerializedName(value = "created_at")
    private String createdAt;

    @SerializedName(value = "email")
    private String email;

    /**
     * Boxed rather than primitive, so a verification flag that was never set reads as null, not
     * false; unboxing it directly in a condition throws NullPointerException.
     */
    @SerializedName(value = "is_email_verified")
    private Boolean isEmailVerified;

    @SerializedName(value = "is_mobile_verified")
    private Boolean isMobileVerified;

    @SerializedName(value = "last_active_at")
    private String lastActiveAt;

    @SerializedName(value = "mobile_no")
    private String mobileNo;

    @SerializedName(value = "updated_at")
    private String updatedAt;

    /**
     * Starts as an empty list, so an object built by the constructor below can be iterated without
     * a null check until setUserDevices replaces it.
     */
    @SerializedName(value = "user_devices")
    private List<UserDevice> userDevices = new ArrayList<UserDevice>();

    @SerializedName(value = "user_id")
    private String userId;

    @SerializedName(value = "user_name")
    private String userName;

    /**
     * Only the id, name and email are set here; every other field stays null until a setter or
     * deserialization fills it.
     */
    public User(String userId, String userName, String email) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public Boolean getIsMobileVerified() {
        return isMobileVerified;
    }

    public String getLastActiveAt() {
        return lastActiveAt;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns the stored list itself, so adding or removing devices through the result changes
     * this user.
     */
    public List<UserDevice> getUserDevices() {
        return userDevices;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsMobileVerified(Boolean isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public void setLastActiveAt(String lastActiveAt) {
        this.lastActiveAt = lastActiveAt;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Swaps in the caller's list reference; later changes the caller makes to that list show up
     * here.
     */
    public void setUserDevices(List<UserDevice> userDevices) {
        this.userDevices = userDevices;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
