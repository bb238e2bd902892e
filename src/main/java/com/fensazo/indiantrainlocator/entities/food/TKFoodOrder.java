/*
 * Holds the request body for a food order, with Gson @SerializedName keys on every field,
 * assembled from a FoodOrderDetail and the chosen Menu entries. The second constructor turns each
 * Menu into an order line and sums the payable total and service tax across lines. It then fills
 * one order-info block with fixed payment values and empty strings, a contact block, and a train
 * timing block. The four nested types are non-static inner classes, so each instance is bound to
 * an enclosing TKFoodOrder; the constructors create them through that binding.
 */
package com.fensazo.indiantrainlocator.entities.food;

import com.google.gson.annotations.SerializedName;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serializes as four top-level JSON objects: the item list, order info, basic user info and train
 * info.
 */
public class TKFoodOrder {
	@SerializedName("userOrderMenu")
	private List<UserOrderMenu> userOrderMenu = null;
	@SerializedName("userOrderInfo")
	private UserOrderInfo userOrderInfo;
	@SerializedName("userBasicInfo")
	private UserBasicInfo userBasicInfo;
	@SerializedName("trainUpdateInfo")
	private TrainUpdateInfo trainUpdateInfo;

	/**
	 * Builds empty parts so every getter returns a non-null object; their String fields stay null
	 * and their doubles stay 0.
	 */
	public TKFoodOrder() {
		userOrderMenu = new ArrayList<>();
		userOrderInfo = new UserOrderInfo();
		userBasicInfo = new UserBasicInfo();
		trainUpdateInfo = new TrainUpdateInfo();
	}

	/**
	 * Both arguments must be non-null. An empty menuList gives an empty item list and totals of
	 * 0.0.
	 */
	public TKFoodOrder(FoodOrderDetail foodOrderDetail, List<Menu> menuList) {

		userOrderMenu = new ArrayList<>();

		// Running sums over all menus, written to userOrderInfo once the loop ends.
		double totalCustomerPayable = 0, tkServiceTax = 0;

		for (Menu menu : menuList) {
			UserOrderMenu menuItem = new UserOrderMenu();
			// The numeric item id is converted to text with String.valueOf.
			menuItem.setItemId(String.valueOf(menu.getItemId()));
			menuItem.setItemCustomerPayable(menu.getCustomerPayable());
			menuItem.setQuantity(menu.getPurchaseItemCount());
			// Stores each menu's service tax exactly as the Menu reports it, with no
			// multiplication by quantity.
			menuItem.setTkServiceTax(menu.getServiceTax());
			menuItem.setKrishiKalyanCess(0);
			menuItem.setSwachhBharatCess(0);

			// Line total is the count times the unit price; for example, 2 × 120.0 plus 1 × 50.0
			// gives 290.0. Delivery cost is not part of this sum.
			totalCustomerPayable += (menu.getPurchaseItemCount() * menu.getCustomerPayable());
			// Adds each menu's tax once, whatever its purchase count: a tax of 6.0 with a count of
			// 2 adds 6.0.
			tkServiceTax += menu.getServiceTax();

			userOrderMenu.add(menuItem);
		}

		userOrderInfo = new UserOrderInfo();
		userOrderInfo.setDeliveryCost(foodOrderDetail.getOutletDeliveryCost());
		// The order always goes out with cod "1" and online_pay_status "0", whatever the input
		// holds.
		userOrderInfo.setCod("1");
		userOrderInfo.setOnlinePayStatus("0");
		userOrderInfo.setOrderOutletId(foodOrderDetail.getOutletId());
		// These fields are set to empty strings rather than left null, because Gson drops null
		// fields by default; empty strings keep the keys in the JSON.
		userOrderInfo.setDiscount("");
		userOrderInfo.setVoucherCode("");
		userOrderInfo.setAdvOption("");
		userOrderInfo.setAdvTxnId("");
		userOrderInfo.setAdvBank("");
		userOrderInfo.setAdvPayDate("");
		userOrderInfo.setDate(foodOrderDetail.getDeliveryDate());
		// When the PNR is null or blank, as judged by StringUtils.isBlank, the fixed string
		// "1111111111" is sent in its place.
		userOrderInfo.setPnr(StringUtils.isBlank(foodOrderDetail.getPNRNumber()) ? "1111111111" : foodOrderDetail.getPNRNumber());
		// The advance amount is a string here, unlike the double totals below.
		userOrderInfo.setAdvanceAmount("0");
		userOrderInfo.setStationCode(foodOrderDetail.getStationCode());
		userOrderInfo.setTrainNo(foodOrderDetail.getTrainNo());
		userOrderInfo.setCoach(foodOrderDetail.getCoachNo());
		userOrderInfo.setSeat(foodOrderDetail.getSeatNo());
		userOrderInfo.setCustomerComment(foodOrderDetail.getCustomerComment());
		// Only the item sum goes in here; the delivery cost is sent separately as the string set
		// above.
		userOrderInfo.setTotalCustomerPayable(totalCustomerPayable);
		// Both cess amounts are zero at the order level as well as on every item.
		userOrderInfo.setSwachhBharatCess(0);
		userOrderInfo.setKrishiKalyanCess(0);
		userOrderInfo.setTkServiceTax(tkServiceTax);

		userBasicInfo = new UserBasicInfo();
		// The login id is always empty; the contact details come from the detail's contact fields.
		userBasicInfo.setLoginId("");
		userBasicInfo.setName(foodOrderDetail.getContactName());
		userBasicInfo.setContactNo(foodOrderDetail.getContactMobile());
		userBasicInfo.setMailId(foodOrderDetail.getContactEmail());

		// Repeats the train number, station code and delivery date from userOrderInfo and adds the
		// STA and ETA strings.
		trainUpdateInfo = new TrainUpdateInfo();
		trainUpdateInfo.setTrainNumber(foodOrderDetail.getTrainNo());
		trainUpdateInfo.setStationCode(foodOrderDetail.getStationCode());
		trainUpdateInfo.setDate(foodOrderDetail.getDeliveryDate());
		trainUpdateInfo.setSta(foodOrderDetail.getStationSTA());
		trainUpdateInfo.setEta(foodOrderDetail.getStationETA());
	}

	/**
	 * These getters return the live nested objects, so changes made through them show up in the
	 * serialized order.
	 */
	public TrainUpdateInfo getTrainUpdateInfo() {
		return trainUpdateInfo;
	}

	public void setTrainUpdateInfo(TrainUpdateInfo trainUpdateInfo) {
		this.trainUpdateInfo = trainUpdateInfo;
	}

	public UserBasicInfo getUserBasicInfo() {
		return userBasicInfo;
	}

	public void setUserBasicInfo(UserBasicInfo userBasicInfo) {
		this.userBasicInfo = userBasicInfo;
	}

	public UserOrderInfo getUserOrderInfo() {
		return userOrderInfo;
	}

	public void setUserOrderInfo(UserOrderInfo userOrderInfo) {
		this.userOrderInfo = userOrderInfo;
	}

	public List<UserOrderMenu> getUserOrderMenu() {
		return userOrderMenu;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list change this order's
	 * items.
	 */
	public void setUserOrderMenu(List<UserOrderMenu> userOrderMenu) {
		this.userOrderMenu = userOrderMenu;
	}

	/**
	 * Payment, location and seat details for the order. Its JSON keys mix snake_case and camelCase
	 * exactly as the annotations give them. Money is split across types: delivery_cost, discount
	 * and advance_amount are strings, while the totals and taxes are doubles.
	 */
	public class UserOrderInfo {

		@SerializedName("cod")
		private String cod;
		@SerializedName("online_pay_status")
		private String onlinePayStatus;
		@SerializedName("order_outlet_id")
		private String orderOutletId;
		@SerializedName("discount")
		private String discount;
		@SerializedName("voucher_code")
		private String voucherCode;
		@SerializedName("adv_option")
		private String advOption;
		@SerializedName("adv_txn_id")
		private String advTxnId;
		@SerializedName("adv_bank")
		private String advBank;
		@SerializedName("adv_pay_date")
		private String advPayDate;
		@SerializedName("date")
		private String date;
		@SerializedName("pnr")
		private String pnr;
		@SerializedName("advance_amount")
		private String advanceAmount;
		@SerializedName("station_code")
		private String stationCode;
		@SerializedName("train_no")
		private String trainNo;
		@SerializedName("coach")
		private String coach;
		@SerializedName("seat")
		private String seat;
		/**
		 * A double sum of double products, so values can carry binary rounding error, for example
		 * 0.1 + 0.2 gives 0.30000000000000004.
		 */
		@SerializedName("totalCustomerPayable")
		private double totalCustomerPayable;
		/**
		 * These two keys start with a capital letter, unlike the other keys in this class.
		 */
		@SerializedName("SwachhBharatCess")
		private double swachhBharatCess;
		@SerializedName("KrishiKalyanCess")
		private double krishiKalyanCess;
		@SerializedName("tkServiceTax")
		private double tkServiceTax;
		/**
		 * The constructor copies this string straight from FoodOrderDetail without parsing or
		 * checking it.
		 */
		@SerializedName("delivery_cost")
		private String deliveryCost;
		@SerializedName("customer_comment")
		private String customerComment;

		public String getAdvBank() {
			return advBank;
		}

		public String getAdvOption() {
			return advOption;
		}

		public String getAdvPayDate() {
			return advPayDate;
		}

		public String getAdvTxnId() {
			return advTxnId;
		}

		public String getAdvanceAmount() {
			return advanceAmount;
		}

		public String getCoach() {
			return coach;
		}

		public String getCod() {
			return cod;
		}

		public String getCustomerComment() {
			return customerComment;
		}

		public String getDate() {
			return date;
		}

		public String getDeliveryCost() {
			return deliveryCost;
		}

		public String getDiscount() {
			return discount;
		}

		public double getKrishiKalyanCess() {
			return krishiKalyanCess;
		}

		public String getOnlinePayStatus() {
			return onlinePayStatus;
		}

		public String getOrderOutletId() {
			return orderOutletId;
		}

		public String getPnr() {
			return pnr;
		}

		public String getSeat() {
			return seat;
		}

		public String getStationCode() {
			return stationCode;
		}

		public double getSwachhBharatCess() {
			return swachhBharatCess;
		}

		public double getTkServiceTax() {
			return tkServiceTax;
		}

		public double getTotalCustomerPayable() {
			return totalCustomerPayable;
		}

		public String getTrainNo() {
			return trainNo;
		}

		public String getVoucherCode() {
			return voucherCode;
		}

		public void setAdvBank(String advBank) {
			this.advBank = advBank;
		}

		public void setAdvOption(String advOption) {
			this.advOption = advOption;
		}

		public void setAdvPayDate(String advPayDate) {
			this.advPayDate = advPayDate;
		}

		public void setAdvTxnId(String advTxnId) {
			this.advTxnId = advTxnId;
		}

		public void setAdvanceAmount(String advanceAmount) {
			this.advanceAmount = advanceAmount;
		}

		public void setCoach(String coach) {
			this.coach = coach;
		}

		public void setCod(String cod) {
			this.cod = cod;
		}

		public void setCustomerComment(String customerComment) {
			this.customerComment = customerComment;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setDeliveryCost(String deliveryCost) {
			this.deliveryCost = deliveryCost;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setKrishiKalyanCess(double krishiKalyanCess) {
			this.krishiKalyanCess = krishiKalyanCess;
		}

		public void setOnlinePayStatus(String onlinePayStatus) {
			this.onlinePayStatus = onlinePayStatus;
		}

		public void setOrderOutletId(String orderOutletId) {
			this.orderOutletId = orderOutletId;
		}

		public void setPnr(String pnr) {
			this.pnr = pnr;
		}

		public void setSeat(String seat) {
			this.seat = seat;
		}

		public void setStationCode(String stationCode) {
			this.stationCode = stationCode;
		}

		public void setSwachhBharatCess(double swachhBharatCess) {
			this.swachhBharatCess = swachhBharatCess;
		}

		public void setTkServiceTax(double tkServiceTax) {
			this.tkServiceTax = tkServiceTax;
		}

		public void setTotalCustomerPayable(double totalCustomerPayable) {
			this.totalCustomerPayable = totalCustomerPayable;
		}

		public void setTrainNo(String trainNo) {
			this.trainNo = trainNo;
		}

		public void setVoucherCode(String voucherCode) {
			this.voucherCode = voucherCode;
		}

	}

	/**
	 * One purchased item. The constructor fills one of these from each Menu, in menuList order.
	 */
	public class UserOrderMenu {

		@SerializedName("itemId")
		private String itemId;
		/**
		 * Unlike the money fields, the count is an int.
		 */
		@SerializedName("quantity")
		private int quantity;
		@SerializedName("itemCustomerPayable")
		private double itemCustomerPayable;
		/**
		 * Uses the same key names as the order-level cess fields, and the constructor also sets
		 * these to 0.
		 */
		@SerializedName("SwachhBharatCess")
		private double swachhBharatCess;
		@SerializedName("KrishiKalyanCess")
		private double krishiKalyanCess;
		@SerializedName("tkServiceTax")
		private double tkServiceTax;

		public double getItemCustomerPayable() {
			return itemCustomerPayable;
		}

		public String getItemId() {
			return itemId;
		}

		public double getKrishiKalyanCess() {
			return krishiKalyanCess;
		}

		public int getQuantity() {
			return quantity;
		}

		public double getSwachhBharatCess() {
			return swachhBharatCess;
		}

		public double getTkServiceTax() {
			return tkServiceTax;
		}

		public void setItemCustomerPayable(double itemCustomerPayable) {
			this.itemCustomerPayable = itemCustomerPayable;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public void setKrishiKalyanCess(double krishiKalyanCess) {
			this.krishiKalyanCess = krishiKalyanCess;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public void setSwachhBharatCess(double swachhBharatCess) {
			this.swachhBharatCess = swachhBharatCess;
		}

		public void setTkServiceTax(double tkServiceTax) {
			this.tkServiceTax = tkServiceTax;
		}
	}

	/**
	 * Train and station timing sent with the order. STA, ETA and the date are kept as strings
	 * exactly as FoodOrderDetail supplies them, with no parsing.
	 */
	public class TrainUpdateInfo {

		/**
		 * Key is "train_number" here but "train_no" in UserOrderInfo, although the constructor
		 * sets both from the same value.
		 */
		@SerializedName("train_number")
		private String trainNumber;
		@SerializedName("station_code")
		private String stationCode;
		@SerializedName("date")
		private String date;
		@SerializedName("sta")
		private String sta;
		@SerializedName("eta")
		private String eta;

		public String getDate() {
			return date;
		}

		public String getEta() {
			return eta;
		}

		public String getSta() {
			return sta;
		}

		public String getStationCode() {
			return stationCode;
		}

		public String getTrainNumber() {
			return trainNumber;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setEta(String eta) {
			this.eta = eta;
		}

		public void setSta(String sta) {
			this.sta = sta;
		}

		public void setStationCode(String stationCode) {
			this.stationCode = stationCode;
		}

		public void setTrainNumber(String trainNumber) {
			this.trainNumber = trainNumber;
		}

	}

	/**
	 * Contact details for the person placing the order; the constructor copies name, mobile and
	 * email unchanged.
	 */
	public class UserBasicInfo {

		/**
		 * The constructor sets this to an empty string, so the key stays present in the JSON.
		 */
		@SerializedName("login_id")
		private String loginId;
		@SerializedName("name")
		private String name;
		@SerializedName("contact_no")
		private String contactNo;
		@SerializedName("mail_id")
		private String mailId;

		public String getContactNo() {
			return contactNo;
		}

		public String getLoginId() {
			return loginId;
		}

		public String getMailId() {
			return mailId;
		}

		public String getName() {
			return name;
		}

		public void setContactNo(String contactNo) {
			this.contactNo = contactNo;
		}

		public void setLoginId(String loginId) {
			this.loginId = loginId;
		}

		public void setMailId(String mailId) {
			this.mailId = mailId;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

}
