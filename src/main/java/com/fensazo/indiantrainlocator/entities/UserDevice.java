/*
 * Gson fills the three fields from the JSON keys device_id, device_name and device_type, the last
 * one mapped to the Device.DeviceType enum.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A device of the user, as the server lists them in user_devices.
 */
public class UserDevice {

    @SerializedName("device_id")
    private String DeviceID;

    @SerializedName("device_name")
    private String DeviceName;

    @SerializedName("device_type")
    private Device.DeviceType DeviceType;
}
