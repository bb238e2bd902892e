package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Request body sent as JSON by Gson. The constructor sets only the email and message. Other fields
 * stay null until set, and Gson leaves null fields out of its output by default.
 */
public class Feedback {

    /**
     * JSON keys come from these annotations, not from the field names. Changing an annotation
     * changes the wire format.
     */
    @SerializedName("app_version")
    private String AppVersion;
    @SerializedName("device_name")
    private String DeviceName;
    @SerializedName("platform")
    private String Platform;
    @SerializedName("platform_version")
    private String PlatformVersion;
    @SerializedName("user_id")
    private String UserId;
    @SerializedName("user_name")
    private String UserName;
    @SerializedName("user_email")
    private String UserEmail;
    @SerializedName("message")
    private String Message;

    /**
     * @return The AppVersion
     */
    public String getAppVersion() {
        return AppVersion;
    }

    /**
     * @return The DeviceName
     */
    public String getDeviceName() {
        return DeviceName;
    }

    /**
     * @return The Message
     */
    public String getMessage() {
        return Message;
    }

    /**
     * @param Message The Message
     */
    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * @return The Platform
     */
    public String getPlatform() {
        return Platform;
    }

    /**
     * @return The PlatformVersion
     */
    public String getPlatformVersion() {
        return PlatformVersion;
    }

    /**
     * @return The UserEmail
     */
    public String getUserEmail() {
        return UserEmail;
    }

    /**
     * @param UserEmail The UserEmail
     */
    public void setUserEmail(String UserEmail) {
        this.UserEmail = UserEmail;
    }

    /**
     * @return The UserId
     */
    public String getUserId() {
        return UserId;
    }

    /**
     * @return The UserName
     */
    public String getUserName() {
        return UserName;
    }

    /**
     * @param AppVersion The AppVersion
     */
    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }

    /**
     * @param DeviceName The DeviceName
     */
    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    /**
     * @param Platform The Platform
     */
    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    /**
     * @param PlatformVersion The PlatformVersion
     */
    public void setPlatformVersion(String PlatformVersion) {
        this.PlatformVersion = PlatformVersion;
    }

    /**
     * @param userId The UserId
     */
    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * @param userName The UserName
     */
    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Feedback Constructor
     *
     * @param userEmail The UserEmail
     * @param message The Message
     */
    public Feedback(String userEmail, String message) {
        // Only these two fields are set here; the others remain null.
        UserEmail = userEmail;
        Message = message;
    }
}
