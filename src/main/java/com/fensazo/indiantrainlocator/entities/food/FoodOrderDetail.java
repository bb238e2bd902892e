/*
 * The delivery and contact details for a food order: train, seat, station, outlet and customer
 * fields, all kept as strings. It implements Parcelable so the whole set can travel between
 * Android components. The Parcel constructor and writeToParcel handle the same sixteen strings in
 * the same fixed order, from TrainNo to CustomerComment, and must stay matched.
 */
package com.fensazo.indiantrainlocator.entities.food;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodOrderDetail implements Parcelable{

    private String TrainNo;
    private String TrainName;
    private String PNRNumber;
    private String CoachNo;
    private String SeatNo;
    private String DeliveryDate;
    private String StationName;
    private String StationCode;
    private String StationSTA;
    private String StationETA;
    private String OutletId;
    /**
     * Kept as a String even though Outlet holds its delivery cost as an int, so whoever fills this
     * field converts the number to text.
     */
    private String OutletDeliveryCost;
    private String ContactName;
    private String ContactEmail;
    private String ContactMobile;
    private String CustomerComment;

    /**
     * Leaves all sixteen fields null so a caller can fill them one by one through the setters.
     */
    public FoodOrderDetail() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; a Parcel carries no field
     * names, so swapping two lines here would put, for example, the coach number into the seat
     * field without any error.
     */
    protected FoodOrderDetail(Parcel in) {
        TrainNo = in.readString();
        TrainName = in.readString();
        PNRNumber = in.readString();
        CoachNo = in.readString();
        SeatNo = in.readString();
        DeliveryDate = in.readString();
        StationName = in.readString();
        StationCode = in.readString();
        StationSTA = in.readString();
        StationETA = in.readString();
        OutletId = in.readString();
        OutletDeliveryCost = in.readString();
        ContactName = in.readString();
        ContactEmail = in.readString();
        ContactMobile = in.readString();
        CustomerComment = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays when a FoodOrderDetail is read
     * from a Parcel or Bundle.
     */
    public static final Creator<FoodOrderDetail> CREATOR = new Creator<FoodOrderDetail>() {
        @Override
        public FoodOrderDetail createFromParcel(Parcel in) {
            return new FoodOrderDetail(in);
        }

        @Override
        public FoodOrderDetail[] newArray(int size) {
            return new FoodOrderDetail[size];
        }
    };

    public String getCoachNo() {
        return CoachNo;
    }

    public String getContactEmail() {
        return ContactEmail;
    }

    public String getContactMobile() {
        return ContactMobile;
    }

    public String getContactName() {
        return ContactName;
    }

    public String getCustomerComment() {
        return CustomerComment;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public String getOutletDeliveryCost() {
        return OutletDeliveryCost;
    }

    public String getOutletId() {
        return OutletId;
    }

    public String getPNRNumber() {
        return PNRNumber;
    }

    public String getSeatNo() {
        return SeatNo;
    }

    public String getStationCode() {
        return StationCode;
    }

    public String getStationETA() {
        return StationETA;
    }

    public String getStationName() {
        return StationName;
    }

    public String getStationSTA() {
        return StationSTA;
    }

    public String getTrainName() {
        return TrainName;
    }

    public String getTrainNo() {
        return TrainNo;
    }

    public void setCoachNo(String coachNo) {
        CoachNo = coachNo;
    }

    public void setContactEmail(String contactEmail) {
        ContactEmail = contactEmail;
    }

    public void setContactMobile(String contactMobile) {
        ContactMobile = contactMobile;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public void setCustomerComment(String customerComment) {
        CustomerComment = customerComment;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public void setOutletDeliveryCost(String outletDeliveryCost) {
        OutletDeliveryCost = outletDeliveryCost;
    }

    public void setOutletId(String outletId) {
        OutletId = outletId;
    }

    /**
     * The parameter has the same name as the field, so the assignment needs "this."; without it
     * the parameter would just be assigned to itself.
     */
    public void setPNRNumber(String PNRNumber) {
        this.PNRNumber = PNRNumber;
    }

    public void setSeatNo(String seatNo) {
        SeatNo = seatNo;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public void setStationETA(String stationETA) {
        StationETA = stationETA;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public void setStationSTA(String stationSTA) {
        StationSTA = stationSTA;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public void setTrainNo(String trainNo) {
        TrainNo = trainNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is a String and writeString accepts null, so a partly filled detail can still be
     * written and read back with its null fields intact.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order starting here is the wire format the Parcel constructor depends on; a new
        // field goes at the same position in both methods.
        dest.writeString(TrainNo);
        dest.writeString(TrainName);
        dest.writeString(PNRNumber);
        dest.writeString(CoachNo);
        dest.writeString(SeatNo);
        dest.writeString(DeliveryDate);
        dest.writeString(StationName);
        dest.writeString(StationCode);
        dest.writeString(StationSTA);
        dest.writeString(StationETA);
        dest.writeString(OutletId);
        dest.writeString(OutletDeliveryCost);
        dest.writeString(ContactName);
        dest.writeString(ContactEmail);
        dest.writeString(ContactMobile);
        dest.writeString(CustomerComment);
    }
}
