/*
 * A single food item that can be sent between Android components: Gson fills its price, tax,
 * timing and description fields from JSON, and the class adds a local purchase count that the JSON
 * does not carry. The Parcel constructor and writeToParcel handle all thirteen fields, the count
 * included, in one fixed order. A copy constructor lets a caller take an independent item whose
 * count can change without touching the source.
 */
package com.fensazo.indiantrainlocator.entities.food;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Menu implements Parcelable {

    /**
     * A primitive boolean, so an item whose JSON lacks "isActive" reads as inactive.
     */
    @SerializedName(value = "isActive")
    private boolean IsActive;
    /**
     * An int, while the taxes and the customer payable amount are doubles, so price arithmetic
     * mixing them yields a double.
     */
    @SerializedName(value = "base_price")
    private int BasePrice;
    @SerializedName(value = "itemName")
    private String ItemName;
    @SerializedName(value = "menuTag")
    private String MenuTag;
    @SerializedName(value = "description")
    private String Description;
    @SerializedName(value = "closingTime")
    private String ClosingTime;
    @SerializedName(value = "vat")
    private double VAT;
    @SerializedName(value = "image")
    private String Image;
    @SerializedName(value = "service_tax")
    private double ServiceTax;
    @SerializedName(value = "itemId")
    private int ItemId;
    @SerializedName(value = "customerPayable")
    private double CustomerPayable;
    @SerializedName(value = "openingTime")
    private String OpeningTime;

    private int PurchaseItemCount = 0;

    public Menu() {
    }

    protected Menu(Parcel in) {
        // A Parcel has no boolean write here, so the flag travels as one byte; any nonzero byte
        // reads as true, matching the 1 or 0 that writeToParcel writes.
        IsActive = in.readByte() != 0;
        BasePrice = in.readInt();
        ItemName = in.readString();
        MenuTag = in.readString();
        Description = in.readString();
        ClosingTime = in.readString();
        VAT = in.readDouble();
        Image = in.readString();
        ServiceTax = in.readDouble();
        ItemId = in.readInt();
        CustomerPayable = in.readDouble();
        OpeningTime = in.readString();
        // Read last because writeToParcel writes it last; the Parcel is positional, so every read
        // must follow the write order exactly.
        PurchaseItemCount = in.readInt();
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    /**
     * Copies all thirteen fields through the setters. Strings are shared but cannot change, so the
     * copy is independent: after setPurchaseItemCount(2) on the copy, the original still reports
     * 0.
     */
    public Menu(Menu menu) {
        setActive(menu.isActive());
        setBasePrice(menu.getBasePrice());
        setItemName(menu.getItemName());
        setMenuTag(menu.getMenuTag());
        setDescription(menu.getDescription());
        setClosingTime(menu.getClosingTime());
        setVAT(menu.getVAT());
        setImage(menu.getImage());
        setServiceTax(menu.getServiceTax());
        setItemId(menu.getItemId());
        setCustomerPayable(menu.getCustomerPayable());
        setOpeningTime(menu.getOpeningTime());
        setPurchaseItemCount(menu.getPurchaseItemCount());
    }

    public int getBasePrice() {
        return BasePrice;
    }

    public String getClosingTime() {
        return ClosingTime;
    }

    public double getCustomerPayable() {
        return CustomerPayable;
    }

    public String getDescription() {
        return Description;
    }

    public String getImage() {
        return Image;
    }

    public int getItemId() {
        return ItemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getMenuTag() {
        return MenuTag;
    }

    public String getOpeningTime() {
        return OpeningTime;
    }

    public double getServiceTax() {
        return ServiceTax;
    }

    public double getVAT() {
        return VAT;
    }

    public boolean isActive() {
        return IsActive;
    }

    /**
     * Sets IsActive; the matching getter is isActive rather than getIsActive, and that getter is
     * the one the copy constructor calls.
     */
    public void setActive(boolean active) {
        IsActive = active;
    }

    public void setBasePrice(int basePrice) {
        BasePrice = basePrice;
    }

    public void setClosingTime(String closingTime) {
        ClosingTime = closingTime;
    }

    public void setCustomerPayable(double customerPayable) {
        CustomerPayable = customerPayable;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public void setMenuTag(String menuTag) {
        MenuTag = menuTag;
    }

    public void setOpeningTime(String openingTime) {
        OpeningTime = openingTime;
    }

    public void setServiceTax(double serviceTax) {
        ServiceTax = serviceTax;
    }

    public void setVAT(double VAT) {
        this.VAT = VAT;
    }

    public int getPurchaseItemCount() {
        return PurchaseItemCount;
    }

    public void setPurchaseItemCount(int purchaseItemCount) {
        PurchaseItemCount = purchaseItemCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false, the single byte the Parcel constructor turns back
        // into the flag.
        dest.writeByte((byte) (IsActive ? 1 : 0));
        dest.writeInt(BasePrice);
        dest.writeString(ItemName);
        dest.writeString(MenuTag);
        dest.writeString(Description);
        dest.writeString(ClosingTime);
        dest.writeDouble(VAT);
        dest.writeString(Image);
        dest.writeDouble(ServiceTax);
        dest.writeInt(ItemId);
        dest.writeDouble(CustomerPayable);
        dest.writeString(OpeningTime);
        dest.writeInt(PurchaseItemCount);
    }
}
