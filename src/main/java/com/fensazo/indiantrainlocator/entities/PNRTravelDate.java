package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

public class PNRTravelDate {

    @SerializedName("date")
    private String Date;

    /**
     * Epoch milliseconds.
     */
    @SerializedName("timestamp")
    private Long Timestamp;

    public PNRTravelDate(String date, Long timestamp) {
        this.Date = date;
        this.Timestamp = timestamp;
    }

    public String getDate() {
        return Date;
    }

    public Long getTimestamp() {
        return Timestamp;
    }
}
