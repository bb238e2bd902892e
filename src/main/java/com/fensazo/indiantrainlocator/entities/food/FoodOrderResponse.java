/*
 * The reply to a placed food order: an envelope of status and message text plus a nested data
 * object with the payable amount and the order ids. The envelope fields have no @SerializedName,
 * so their JSON names are the capitalized field names; the nested class maps snake_case and
 * camelCase keys explicitly.
 */
package com.fensazo.indiantrainlocator.entities.food;

import com.google.gson.annotations.SerializedName;

public class FoodOrderResponse {
    private FoodOrderResponseData Data;
    private String Message;
    private String Status;

    public FoodOrderResponseData getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public String getStatus() {
        return Status;
    }

    public void setData(FoodOrderResponseData data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Declared as a non-static inner class, so Java code that creates one directly needs an
     * enclosing FoodOrderResponse instance (outer.new FoodOrderResponseData()).
     */
    public class FoodOrderResponseData {
        /**
         * Filled from "payable_amount" even though the Java name reads the other way round; a
         * missing key leaves it at 0.0.
         */
        @SerializedName(value = "payable_amount")
        private double AmountPayable;
        @SerializedName(value = "orderId")
        private String OrderId;
        @SerializedName(value = "user_id")
        private String UserId;
        /**
         * A String here, while FoodOrder stores its user order id as an int.
         */
        @SerializedName(value = "userOrderId")
        private String UserOrderId;

        public double getAmountPayable() {
            return AmountPayable;
        }

        public String getOrderId() {
            return OrderId;
        }

        public String getUserId() {
            return UserId;
        }

        public String getUserOrderId() {
            return UserOrderId;
        }

        public void setAmountPayable(double amountPayable) {
            AmountPayable = amountPayable;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public void setUserOrderId(String userOrderId) {
            UserOrderId = userOrderId;
        }
    }

}
