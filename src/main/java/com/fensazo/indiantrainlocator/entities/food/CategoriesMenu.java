/*
 * A food category that can be sent between Android components: it groups a name and id with the
 * Menu items in that category and flattens them into a Parcel. Gson fills the fields from the
 * camelCase keys. The Parcel constructor must read values in exactly the order writeToParcel
 * writes them: name, id, then the list.
 */
package com.fensazo.indiantrainlocator.entities.food;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoriesMenu implements Parcelable {

    @SerializedName(value = "categoryName")
    private String CategoryName;
    @SerializedName(value = "categoryId")
    private int CategoryId;
    @SerializedName(value = "menu")
    private ArrayList<Menu> Menus;

    public CategoriesMenu() {
    }

    /**
     * Rebuilds from a Parcel in write order; reading the int before the string would misalign
     * every later value.
     */
    protected CategoriesMenu(Parcel in) {
        CategoryName = in.readString();
        CategoryId = in.readInt();
        // readList appends into the list it is given, so an empty list has to exist first; the
        // Menu class loader lets each element be recreated as a Menu.
        Menus = new ArrayList<>();
        in.readList(Menus, Menu.class.getClassLoader());
    }

    public static final Creator<CategoriesMenu> CREATOR = new Creator<CategoriesMenu>() {
        @Override
        public CategoriesMenu createFromParcel(Parcel in) {
            return new CategoriesMenu(in);
        }

        @Override
        public CategoriesMenu[] newArray(int size) {
            return new CategoriesMenu[size];
        }
    };

    public int getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public ArrayList<Menu> getMenus() {
        return Menus;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setMenus(ArrayList<Menu> menus) {
        Menus = menus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor above; a new field needs adding at the
        // same position in both.
        dest.writeString(CategoryName);
        dest.writeInt(CategoryId);
        dest.writeList(Menus);
    }
}
