/*
 * Gson reads the JSON keys date and timestamp into the two fields; the date stays as the text it
 * was given, and there are no setters.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

public class PNRTravelDate {

    @SerializedName("date")
    private String Date;

    /**
     * Epoch seconds, as PNRDetailFragment compares it with the clock in seconds.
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
