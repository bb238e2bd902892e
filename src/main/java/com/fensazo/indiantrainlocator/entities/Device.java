package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Device details, serialized with Gson
 */
public class Device {

    /**
     * JSON keys come from these annotations, not from the field names. Renaming a field leaves the
     * JSON unchanged, but editing an annotation changes the wire format.
     */
    @SerializedName("app_name")
    private String AppName;
    @SerializedName("app_version")
    private String AppVersion;
    @SerializedName("channels")
    private String[] Channels;
    @SerializedName("device_id")
    private String DeviceID;
    @SerializedName("device_name")
    private String DeviceName;
    @SerializedName("device_token")
    private String DeviceToken;
    /**
     * Gson writes an enum by its constant name, not by toString. Here both are the same, so the
     * value is sent as ANDROID or IOS.
     */
    @SerializedName("device_type")
    private DeviceType DeviceType;
    @SerializedName("user_id")
    private String UserID;

    public enum DeviceType {

        ANDROID("ANDROID"),
        IOS("IOS");
        private String stringValue;

        private DeviceType(String toString) {
            stringValue = toString;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * @return The AppName
     */
    public String getAppName() {
        return AppName;
    }

    /**
     *
     * @return The AppVersion
     */
    public String getAppVersion() {
        return AppVersion;
    }

    /**
     *
     * @return The Channels
     */
    public String[] getChannels() {
        // The array itself is returned, so changes made by the caller also change this Device.
        return Channels;
    }

    /**
     *
     * @return The DeviceID
     */
    public String getDeviceID() {
        return DeviceID;
    }

    /**
     *
     * @return The DeviceName
     */
    public String getDeviceName() {
        return DeviceName;
    }

    /**
     *
     * @return The DeviceToken
     */
    public String getDeviceToken() {
        return DeviceToken;
    }

    /**
     *
     * @return The DeviceType
     */
    public Device.DeviceType getDeviceType() {
        return DeviceType;
    }

    /**
     *
     * @return The UserID
     */
    public String getUserID() {
        return UserID;
    }

    /**
     *
     * @param AppName The AppName
     */
    public void setAppName(String AppName) {
        this.AppName = AppName;
    }

    /**
     *
     * @param AppVersion The AppVersion
     */
    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }

    /**
     *
     * @param Channels The Channels
     */
    public void setChannels(String[] Channels) {
        this.Channels = Channels;
    }

    /**
     *
     * @param DeviceID The DeviceID
     */
    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    /**
     *
     * @param DeviceName The DeviceName
     */
    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    /**
     *
     * @param DeviceToken The DeviceToken
     */
    public void setDeviceToken(String DeviceToken) {
        this.DeviceToken = DeviceToken;
    }

    /**
     *
     * @param DeviceType The DeviceType
     */
    public void setDeviceType(Device.DeviceType DeviceType) {
        this.DeviceType = DeviceType;
    }

    /**
     *
     * @param UserID The UserID
     */
    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

}
