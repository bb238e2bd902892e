/*
 * Shows FoodOrder entries as rows from the item_food_order layout: order id, outlet, station and
 * train, booking time, total amount and status. RecyclerView's create and bind calls forward to
 * inflateViewHolder and bindOrder, which first lets the base class attach the row tap handlers.
 * The booking time is reformatted for display on each bind, and setOrders swaps the whole list and
 * redraws every row.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.fensazo.indiantrainlocator.entities.food.FoodOrder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.fensazo.indiantrainlocator.util.AppLogger;

/**
 * Uses the raw ClickableAdapter type, so the overrides take RecyclerView.ViewHolder and cast it to
 * FoodOrderViewHolder.
 */
public class FoodOrderAdapter extends ClickableAdapter {

    private List<FoodOrder> orders;

    public FoodOrderAdapter(List<FoodOrder> orders) {
        this.orders = orders;
    }

    public FoodOrderViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_order, parent, false);
        return new FoodOrderViewHolder(view);
    }

    public FoodOrder getOrder(int position) {
        // Returns null for a null list or a position at or past the end.
        if (orders != null && orders.size() > position) {
            return orders.get(position);
        }
        return null;
    }

    public void bindOrder(FoodOrderViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final FoodOrder order = orders.get(position);
        holder.orderIdText.setText(StringUtils.defaultIfBlank(String.valueOf(order.getUserOrderID())));
        holder.outletNameText.setText(order.getOutletName());
        // Joins the two with a comma, so station "X" and train "Y" give "X, Y".
        holder.stationTrainText.setText(String.format("%s, %s", order.getStationName(), order.getTrainName()));
        // The stored form "yyyy-MM-dd HH:mm" is shown as "dd MMM hh:mm a", so a 24-hour 18:30
        // becomes 06:30 PM after the day and short month name. Month names and AM/PM markers
        // follow the device locale.
        String bookingDateStr = order.getBookedDateTime();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date bookingDate = sdf.parse(bookingDateStr);
            sdf = new SimpleDateFormat("dd MMM hh:mm a", Locale.getDefault());
            bookingDateStr = sdf.format(bookingDate);
        } catch (ParseException e) {
            AppLogger.error(e.getCause(), "BookingDateTime parse error...");
        }
        holder.deliveryDateText.setText(String.format("Booking DateTime: %s", bookingDateStr));
        // For example, a total of 250 shows as "Rs. 250".
        holder.totalAmountText.setText(String.format("Rs. %s", String.valueOf(order.getTotalAmount())));
        holder.statusText.setText(order.getStatus());
    }

    public void setOrders(List<FoodOrder> orders) {
        // The adapter takes over the list passed in. The previous list is emptied before being
        // dropped, unless it is the list handed over again, so callers should not keep using a
        // list handed over earlier.
        if (this.orders != null && this.orders != orders) {
            this.orders.clear();
            this.orders = null;
        }
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, including one passed to setOrders, shows as no rows.
        return (orders == null) ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrder((FoodOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public final class FoodOrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderIdText, outletNameText, stationTrainText, deliveryDateText, totalAmountText, statusText;

        public FoodOrderViewHolder(View view) {
            super(view);
            orderIdText = (TextView) view.findViewById(R.id.order_id);
            outletNameText = (TextView) view.findViewById(R.id.outlet_name);
            stationTrainText = (TextView) view.findViewById(R.id.delivery_station_train);
            deliveryDateText = (TextView) view.findViewById(R.id.delivery_date);
            totalAmountText = (TextView) view.findViewById(R.id.total_amount);
            statusText = (TextView) view.findViewById(R.id.delivery_status);
        }
    }
}
