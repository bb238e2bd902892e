/*
 * One tag on an outlet (an id, a name and a sub-type string), filled by Gson from the camelCase
 * keys and reached through Outlet's list of outlet types.
 */
package com.fensazo.indiantrainlocator.entities.food;

import com.google.gson.annotations.SerializedName;

public class OutletType {

    @SerializedName(value = "tagId")
    private int TagId;
    @SerializedName(value = "tagName")
    private String TagName;
    @SerializedName(value = "tagSubType")
    private String TagSubType;

    public int getTagId() {
        return TagId;
    }

    public String getTagName() {
        return TagName;
    }

    public String getTagSubType() {
        return TagSubType;
    }

    public void setTagId(int tagId) {
        TagId = tagId;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public void setTagSubType(String tagSubType) {
        TagSubType = tagSubType;
    }
}
