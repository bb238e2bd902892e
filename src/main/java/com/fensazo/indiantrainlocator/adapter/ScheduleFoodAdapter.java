/*
 * Lists stations for food ordering, one row per Station from the item_schedule_food layout, with
 * the station name, code and a time of day. The date given at construction is passed once through
 * DateUtils.startOfDay and kept. Every bind hands that date to the station to get the arrival or
 * departure as a Date. Stations with food get a white row and a visible order button wired to the
 * order-food listener; the rest get a grey row with no button. Taps on the row itself go to the
 * base class listener.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.util.DateUtils;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.fensazo.indiantrainlocator.entities.Station;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleFoodAdapter extends ClickableAdapter {

    private Context context;
    private List<Station> stations;
    private OnItemActionListener orderFoodListener;
    /**
     * Base day for the station times, set once in the constructor; setStations does not change it.
     */
    private Date date;

    public ScheduleFoodAdapter(Context context, List<Station> stations, Date date) {
        this.context = context;
        this.stations = stations;
        this.date = DateUtils.startOfDay(date);
    }

    public ScheduleFoodViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_food, parent, false);
        return new ScheduleFoodViewHolder(view);
    }

    public Station getStation(int position) {
        // Returns null for a null list or a position at or past the end.
        if (stations != null && stations.size() > position) {
            return stations.get(position);
        }
        return null;
    }

    public void bindStation(ScheduleFoodViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final Station station = stations.get(position);
        holder.stationNameText.setText(station.getStationName());
        holder.stationCodeText.setText(station.getStationCode());
        // A time of zero or less counts as absent. The arrival time is shown when present,
        // otherwise the departure time, both in the same text view and in "hh:mm a" format;
        // with neither, the text is emptied, since rows are recycled.
        if (station.getArrivalTimeMin() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            // For example, a Date at 14:05 formats as "02:05 PM", since hh is the 12-hour clock.
            holder.arrivalTimeText.setText(sdf.format(station.getStaDt(date)));
        } else if (station.getDepartureTimeMin() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            holder.arrivalTimeText.setText(sdf.format(station.getStdDt(date)));
        } else {
            holder.arrivalTimeText.setText("");
        }
        // Both branches set the background and the button visibility, since a recycled row may
        // still carry the other state. The order button is visible only on stations with food, so
        // only those rows can reach orderFoodListener.
        if (station.isFoodAvailable()) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.orderFoodButton.setVisibility(View.VISIBLE);
            // Each bind replaces the handler with one for the current position. The listener is
            // read at click time, and its return value is ignored.
            holder.orderFoodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderFoodListener != null)
                        orderFoodListener.onItemClick(v, position);
                }
            });
        } else {
            holder.orderFoodButton.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_2_background));
        }
    }

    /**
     * Separate from the base setListener, which receives taps on the whole row.
     */
    public void setOrderFoodListener(OnItemActionListener orderFoodListener) {
        this.orderFoodListener = orderFoodListener;
    }

    public void setStations(List<Station> stations) {
        // The previous list is emptied before being dropped, unless it is the list handed over
        // again, so callers should not keep using a list handed over earlier.
        if (this.stations != null && this.stations != stations) {
            this.stations.clear();
            this.stations = null;
        }
        this.stations = stations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, including one passed to setStations, shows as no rows.
        return (stations == null) ? 0 : stations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStation((ScheduleFoodViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public final class ScheduleFoodViewHolder extends RecyclerView.ViewHolder {
        TextView stationNameText, stationCodeText, arrivalTimeText;
        Button orderFoodButton;

        public ScheduleFoodViewHolder(View view) {
            super(view);
            stationNameText = (TextView) view.findViewById(R.id.station_name);
            stationCodeText = (TextView) view.findViewById(R.id.station_code);
            arrivalTimeText = (TextView) view.findViewById(R.id.arrival_time);
            orderFoodButton = (Button) view.findViewById(R.id.order_food);
        }
    }
}
