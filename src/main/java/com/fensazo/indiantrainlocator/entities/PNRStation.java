/*
 * Holds one station entry read from JSON by Gson: the keys code, name, time and timestamp fill the
 * four fields through @SerializedName. The constructor sets the same four, and since there are no
 * setters the values never change once the object is built.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

public class PNRStation {

    @SerializedName("code")
    private String Code;

    @SerializedName("name")
    private String Name;

    @SerializedName("time")
    private String Time;

    /**
     * Epoch seconds, as PNRDetailFragment compares it with the clock in seconds.
     */
    @SerializedName("timestamp")
    private Long Timestamp;

    public PNRStation(String code, String name, String time, Long timestamp) {
        this.Code = code;
        this.Name = name;
        this.Time = time;
        this.Timestamp = timestamp;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public String getTime() {
        return Time;
    }

    public Long getTimestamp() {
        return Timestamp;
    }
}
