/*
 * A summary of one placed food order as returned in JSON, mapped by Gson through the camelCase
 * keys on each field. It holds no logic; each getter and setter reads or writes one field.
 */
package com.fensazo.indiantrainlocator.entities.food;

import com.google.gson.annotations.SerializedName;

public class FoodOrder {

    @SerializedName(value = "bookedDateTime") private String BookedDateTime;
    @SerializedName(value = "orderId") private String OrderID;
    @SerializedName(value = "outletName") private String OutletName;
    @SerializedName(value = "stationCode") private String StationCode;
    @SerializedName(value = "stationName") private String StationName;
    @SerializedName(value = "status") private String Status;
    /**
     * A primitive double, so an order whose JSON lacks the amount reads as 0.0, not null.
     */
    @SerializedName(value = "totalAmount") private double TotalAmount;
    @SerializedName(value = "trainName") private String TrainName;
    /**
     * Held as an int here, so the JSON value under "userOrderId" has to be numeric for Gson to
     * parse it into this field.
     */
    @SerializedName(value = "userOrderId") private int UserOrderID;

    public String getBookedDateTime() {
        return BookedDateTime;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getOutletName() {
        return OutletName;
    }

    public String getStationCode() {
        return StationCode;
    }

    public String getStationName() {
        return StationName;
    }

    public String getStatus() {
        return Status;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public String getTrainName() {
        return TrainName;
    }

    public int getUserOrderID() {
        return UserOrderID;
    }

    public void setBookedDateTime(String bookedDateTime) {
        BookedDateTime = bookedDateTime;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public void setUserOrderID(int userOrderID) {
        UserOrderID = userOrderID;
    }
}
