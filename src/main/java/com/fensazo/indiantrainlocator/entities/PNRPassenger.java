/*
 * Gson model for one passenger in a booking reply, mapping the "seat_number" and "status" keys.
 * getStatusName expands only the CNF code.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

public class PNRPassenger {

    @SerializedName("seat_number")
    private String SeatNumber;

    @SerializedName("status")
    private String Status;

    /**
     * This is the only constructor, so code that builds one must supply both values.
     */
    public PNRPassenger(String seatNumber, String status) {
        this.SeatNumber = seatNumber;
        this.Status = status;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }
    public void setSeatNumber(String seatNumber) {
        this.SeatNumber = seatNumber;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Status must be non-null here, because it is dereferenced directly.
     */
    public String getStatusName() {
        return Status.equalsIgnoreCase("CNF") ? "Confirmed" : Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

}
