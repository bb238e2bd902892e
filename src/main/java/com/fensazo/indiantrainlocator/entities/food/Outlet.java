/*
 * An outlet's ordering terms (timing, delivery cost, minimum order amount, whether online ordering
 * is allowed) and its tags, filled by Gson from camelCase JSON keys. Unlike Menu it is not
 * Parcelable, so passing it between Android components needs another route. The getters and
 * setters are plain pass-throughs.
 */
package com.fensazo.indiantrainlocator.entities.food;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Outlet {

    @SerializedName(value = "closingTime")
    private String ClosingTime;
    /**
     * Whole numbers only; a fractional cost in the JSON would not fit this int field.
     */
    @SerializedName(value = "deliveryCost")
    private int DeliveryCost;
    @SerializedName(value = "description")
    private String Description;
    @SerializedName(value = "minOrderAmount")
    private int MinOrderAmount;
    /**
     * Primitive, so an outlet whose JSON omits "onlineAllow" reads as not allowing online orders.
     */
    @SerializedName(value = "onlineAllow")
    private boolean OnlineAllow;
    @SerializedName(value = "openingTime")
    private String OpeningTime;
    @SerializedName(value = "orderTiming")
    private int OrderTiming;
    @SerializedName(value = "outletId")
    private int OutletId;
    /**
     * The JSON key is singular while the field holds a list of OutletType; it stays null if the
     * key is absent.
     */
    @SerializedName(value = "outletType")
    private ArrayList<OutletType> OutletTypes;
    @SerializedName(value = "station")
    private String Station;

    public String getClosingTime() {
        return ClosingTime;
    }

    public int getDeliveryCost() {
        return DeliveryCost;
    }

    public String getDescription() {
        return Description;
    }

    public int getMinOrderAmount() {
        return MinOrderAmount;
    }

    public String getOpeningTime() {
        return OpeningTime;
    }

    public int getOrderTiming() {
        return OrderTiming;
    }

    public int getOutletId() {
        return OutletId;
    }

    /**
     * Returns the stored list itself, so changes made through the result also change this outlet.
     */
    public ArrayList<OutletType> getOutletTypes() {
        return OutletTypes;
    }

    public String getStation() {
        return Station;
    }

    public boolean isOnlineAllow() {
        return OnlineAllow;
    }

    public void setClosingTime(String closingTime) {
        ClosingTime = closingTime;
    }

    public void setDeliveryCost(int deliveryCost) {
        DeliveryCost = deliveryCost;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setMinOrderAmount(int minOrderAmount) {
        MinOrderAmount = minOrderAmount;
    }

    public void setOnlineAllow(boolean onlineAllow) {
        OnlineAllow = onlineAllow;
    }

    public void setOpeningTime(String openingTime) {
        OpeningTime = openingTime;
    }

    public void setOrderTiming(int orderTiming) {
        OrderTiming = orderTiming;
    }

    public void setOutletId(int outletId) {
        OutletId = outletId;
    }

    public void setOutletTypes(ArrayList<OutletType> outletTypes) {
        OutletTypes = outletTypes;
    }

    public void setStation(String station) {
        Station = station;
    }
}
