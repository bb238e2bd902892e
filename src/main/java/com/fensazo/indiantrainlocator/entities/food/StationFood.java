/*
 * The food offer at one station: the station's code and name, whether food is available, the menu
 * grouped into CategoriesMenu entries, and the Outlet list. Gson builds the whole tree from one
 * JSON object, with each nested list filled by its element class.
 */
package com.fensazo.indiantrainlocator.entities.food;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StationFood {

    @SerializedName(value = "categoriesMenu")
    private ArrayList<CategoriesMenu> CategoriesMenus;
    /**
     * The key is spelled "foodAvailabilty" exactly as in the JSON; correcting the spelling here
     * would stop the flag from parsing, and it would then stay false.
     */
    @SerializedName(value = "foodAvailabilty")
    private boolean FoodAvailabilty;
    /**
     * The field has the same name as the Outlet type, and Java keeps the two apart: positions that
     * expect a type resolve to the class, and expressions resolve to this list.
     */
    @SerializedName(value = "outlet")
    private ArrayList<Outlet> Outlet;
    @SerializedName(value = "stationCode")
    private String StationCode;
    @SerializedName(value = "stationName")
    private String StationName;

    public ArrayList<CategoriesMenu> getCategoriesMenus() {
        return CategoriesMenus;
    }

    public ArrayList<Outlet> getOutlet() {
        return Outlet;
    }

    public String getStationCode() {
        return StationCode;
    }

    public String getStationName() {
        return StationName;
    }

    public boolean isFoodAvailabilty() {
        return FoodAvailabilty;
    }

    public void setCategoriesMenus(ArrayList<CategoriesMenu> categoriesMenus) {
        CategoriesMenus = categoriesMenus;
    }

    public void setFoodAvailabilty(boolean foodAvailabilty) {
        FoodAvailabilty = foodAvailabilty;
    }

    public void setOutlet(ArrayList<Outlet> outlet) {
        Outlet = outlet;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }
}
