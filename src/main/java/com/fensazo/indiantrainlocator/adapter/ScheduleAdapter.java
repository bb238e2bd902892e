/*
 * Shows a train's route as RecyclerView rows, one per Station, and fills each row's name, code,
 * distance, icons, colours and two time lines from that station's status and the journey date.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which cast and forward to
 * createScheduleViewHolder and bindViewHolder. The holder looks up the row's child views once so
 * each bind only sets values. Every time shown is built from the station plus the single
 * journeyDate held here, and setStations replaces the list and redraws all rows.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.Station;
import com.fensazo.indiantrainlocator.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleAdapter extends ClickableAdapter {

    private Context context;
    private List<Station> stations;
    /**
     * Normalised once in the constructor so every row computes its times against the same stored
     * day.
     */
    private Date journeyDate;

    public ScheduleAdapter(Context context, List<Station> stations, Date dateOfJourney) {
        this.context = context;
        this.stations = stations;
        journeyDate = DateUtils.startOfDay(dateOfJourney);
    }

    public ScheduleViewHolder createScheduleViewHolder(ViewGroup parent, int viewType) {

        final View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_schedule, parent, false);

        return new ScheduleViewHolder(root);
    }


    /**
     * Returns null when no list is set or position is at or beyond its size, so callers can probe
     * without a bounds check.
     */
    public Station getStation(int position) {
        return (stations != null && stations.size() > position) ? stations.get(position) : null;
    }


    public void bindViewHolder(ScheduleViewHolder holder, int position) {
        // super reaches ClickableAdapter's version, not the override further down, so this call
        // does not loop back here.
        super.onBindViewHolder(holder, position);

        Station station = stations.get(position);

        holder.stationName.setText(station.getStationName());

        holder.stationCode.setText(station.getStationCode());

        holder.distanceView.setText(String.valueOf(station.getDistanceFromSource()));

        holder.arrivalTime.setText(station.getArrivalTime());

        holder.departureTime.setText(station.getDepartureTime());

        // The food icon shows only when food is available and the status is SCHEDULED or DEFAULT,
        // so it is hidden for ARRIVED and DEPARTED rows.
        holder.foodImage.setVisibility(station.isFoodAvailable() && (station.getStatus() == Station.StatusType.SCHEDULED
                || station.getStatus() == Station.StatusType.DEFAULT) ? View.VISIBLE : View.GONE);

        // A value of 1 shows the compartment drawable pinned to the bottom, 2 shows the engine
        // pinned to the top, and any other value shows the trans drawable with the container
        // gravity left as it is.
        if (station.getLastRun() == 1) {
            holder.listImage.setImageResource(R.drawable.compartment);
            holder.imageContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        } else if (station.getLastRun() == 2) {
            holder.listImage.setImageResource(R.drawable.engine);
            holder.imageContainer.setGravity(Gravity.TOP | Gravity.CENTER);
        } else {
            holder.listImage.setImageResource(R.drawable.trans);
        }

        // Stop rows get a bold name and a black track, and the wait icon stays only for a positive
        // halt, e.g. 5 shows "5m"; non-stop rows get normal text, a grey track and no wait.
        if (station.isStop()) {
            holder.stationName.setTextAppearance(context, R.style.boldText);
            //bold
            holder.trackView.setBackgroundResource(android.R.color.black);

            holder.waitImage.setVisibility(View.VISIBLE);

            int haltMinutes = station.getArrivalDepartureDiff();

            if (haltMinutes > 0) {
                holder.waitTime.setText(String.valueOf(haltMinutes) + "m");
            } else {
                holder.waitTime.setText("");
                holder.waitImage.setVisibility(View.GONE);
            }

        } else {

            holder.stationName.setTextAppearance(context, R.style.normalText);
            //not bold
            holder.trackView.setBackgroundResource(android.R.color.darker_gray);

            holder.waitImage.setVisibility(View.GONE);

            holder.waitTime.setText("");
        }

        // Adds the unit, replacing the plain number set earlier in this method.
        holder.distanceView.setText(String.valueOf(station.getDistanceFromSource()) + "kms");

        SimpleDateFormat formatter;

        // Status picks one of three layouts for the two time lines and the row background.
        if (station.getStatus() == Station.StatusType.SCHEDULED) {

            formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            // The arrival line shows the scheduled arrival, and the departure line shows the
            // expected arrival. A positive delay is added to it, e.g. 10:30 AM with a delay of 20
            // gives 10:50 AM. A zero or negative delay leaves the scheduled time, and if reading
            // the delay throws, the scheduled time is shown unchanged.
            holder.arrivalTime.setText("Scheduled Arrival: "+formatter.format(station.getStaDt(journeyDate)));

            try {

                int delay = station.getEstimatedArrivalDelay();

                Calendar calendar = Calendar.getInstance();

                calendar.setTime(station.getStaDt(journeyDate));

                if (delay > 0) {
                    calendar.add(Calendar.MINUTE, delay);
                }

                holder.departureTime.setText("Expected at " + formatter.format(calendar.getTime()));
            } catch (Exception ex) {
                holder.departureTime.setText("Expected at " + formatter.format(station.getStaDt(journeyDate)));
            }

            holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        } else if ((station.getStatus() == Station.StatusType.DEPARTED) || (station.getStatus() == Station.StatusType.ARRIVED)) {

            formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            holder.arrivalTime.setText("Scheduled Departure: "+formatter.format(station.getStdDt(journeyDate)));

            // Starts at 0 so the actual-arrival line below still has a value when reading the
            // delay throws.
            int delay = 0;
            try {

                delay = station.getEstimatedArrivalDelay();

                // A negative delay shows only "Departed" or "Arrived", 0 adds " On Time", 1 to 59
                // shows minutes, and 60 or more splits hours from minutes, e.g. 135 gives "Delayed
                // by 2hrs 15mins".
                if (delay < 0) {

                    holder.departureTime.setText((station.getStatus() == Station.StatusType.DEPARTED) ? "Departed" : "Arrived");

                } else if (delay < 1) {

                    holder.departureTime.setText(((station.getStatus() == Station.StatusType.DEPARTED) ? "Departed" : "Arrived") + " On Time");

                } else if (delay > 59) {

                    holder.departureTime.setText("Delayed by " + (delay / 60) + "hrs " + (delay % 60) + "mins");

                } else {

                    holder.departureTime.setText("Delayed by " + delay + "mins");
                }
            } catch (Exception ex) {
                holder.departureTime.setText("");
            }

            // When getLastRun is 1, the scheduled-departure line is replaced by the scheduled
            // arrival shifted by the delay read above.
            if (station.getLastRun() == 1) {
                holder.arrivalTime.setText("Actual Arrival: "+formatter.format(station.getStaDt(journeyDate, delay)));
            }

            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.accent_light));
        } else {

            holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.white));

            formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            // The first row has no arrival line and the last row has no departure line; all other
            // rows show both scheduled times.
            if (position == 0) {
                holder.arrivalTime.setText("");
            } else {
                holder.arrivalTime.setText("Scheduled Arrival: "+formatter.format(station.getStaDt(journeyDate)));
            }

            if (position < stations.size() - 1) {
                holder.departureTime.setText("Scheduled Departure: "+formatter.format(station.getStdDt(journeyDate)));
            } else {
                holder.departureTime.setText("");
            }
        }
    }



    public void setStations(List<Station> stations) {
        // The old list is emptied unless the same list is passed back in, since clearing it then
        // would also empty the new data.
        if(this.stations != null && this.stations != stations) {
            this.stations.clear();
            this.stations = null;
        }
        this.stations = stations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stations == null ? 0 : stations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ScheduleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScheduleViewHolder(parent, viewType);
    }


    public final class ScheduleViewHolder extends RecyclerView.ViewHolder {

        View trackView;
        TextView stationName;
        TextView stationCode;
        TextView arrivalTime;
        TextView departureTime;
        TextView distanceView;
        TextView waitTime;
        ImageView waitImage;
        ImageView listImage;
        ImageView foodImage;
        RelativeLayout imageContainer;


        public ScheduleViewHolder(View itemView) {
            super(itemView);

            trackView = itemView.findViewById(R.id.track);
            stationName = (TextView) itemView.findViewById(R.id.station_name);
            stationCode = (TextView) itemView.findViewById(R.id.station_code);
            arrivalTime = (TextView) itemView.findViewById(R.id.arrival_time);
            departureTime = (TextView) itemView.findViewById(R.id.departure_time);
            distanceView = (TextView) itemView.findViewById(R.id.distance_km);
            waitTime = (TextView) itemView.findViewById(R.id.wait_time);
            waitImage = (ImageView) itemView.findViewById(R.id.wait_image);
            listImage = (ImageView) itemView.findViewById(R.id.list_image);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rellayimage);
            foodImage = (ImageView) itemView.findViewById(R.id.food_image);

        }
    }
}
