/*
 * Describes one drawer entry: a DrawerItemType plus an id, a text and an image resource id, with
 * constructors filling defaults for the fields a caller leaves out. DrawerItemType pairs each
 * constant with a label and an int, and fromInt maps that int back to its constant.
 */
package com.fensazo.indiantrainlocator.entities;

/**
 * Custom item for use in a drawer
 */
public class DrawerItem {

    private int itemId;
    private String value;
    private int imgResID;
    private DrawerItemType itemType;

    public int getImgResID() {
        return imgResID;
    }

    public int getItemId() {
        return itemId;
    }

    public DrawerItemType getItemType() {
        return itemType;
    }

    public String getValue() {
        return value;
    }

    public void setImgResID(int imgResID) {
        this.imgResID = imgResID;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemType(DrawerItemType itemType) {
        this.itemType = itemType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public enum DrawerItemType {

        INVALID("Invalid", 0),
        HEADER("Header", 1),
        ITEM("Item", 2),
        SEPARATOR("Separator", 3),
        SEPARATOR_SPECIAL("Separator_Special", 4);

        /**
         * Inverse of getValue: fromInt(2) gives ITEM, while any value outside 0 to 4 matches no
         * case and returns null.
         */
        public static DrawerItemType fromInt(int value) {
            DrawerItemType type = null;
            switch (value) {
                case 0:
                    type = INVALID;
                    break;
                case 1:
                    type = HEADER;
                    break;
                case 2:
                    type = ITEM;
                    break;
                case 3:
                    type = SEPARATOR;
                    break;
                case 4:
                    type = SEPARATOR_SPECIAL;
            }
            return type;
        }
        private String stringValue;
        private int intValue;

        private DrawerItemType(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        public int getValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Only the type is given, so the id is -1, the text empty and the image 0.
     */
    public DrawerItem(DrawerItemType itemType) {
        itemId = -1;
        value = "";
        imgResID = 0;
        this.itemType = itemType;
    }

    /**
     * Only the id is given, so the type defaults to ITEM with empty text and image 0.
     */
    public DrawerItem(int itemId) {
        this.itemId = itemId;
        value = "";
        imgResID = 0;
        itemType = DrawerItemType.ITEM;
    }

    /**
     * Sets every field exactly as passed, with no defaults.
     */
    public DrawerItem(DrawerItemType type, int itemId, String value, int imgResID) {
        this.itemId = itemId;
        this.value = value;
        this.imgResID = imgResID;
        this.itemType = type;
    }
}
