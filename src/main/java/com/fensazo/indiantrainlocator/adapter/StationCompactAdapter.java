/*
 * Shows StationCompact entries as rows from the item_station_compact layout, with just the station
 * name and code. RecyclerView's create and bind calls forward to inflateViewHolder and
 * bindStation. bindStation first runs the base binding so that taps and long presses on a row
 * reach the shared listener with its position. getStation maps such a position back to its entry,
 * and setStations swaps the list and redraws every row.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.StationCompact;

import java.util.List;

/**
 * Uses the raw ClickableAdapter type, so the overrides take RecyclerView.ViewHolder and cast it to
 * StationCompactViewHolder.
 */
public class StationCompactAdapter extends ClickableAdapter {

    private List<StationCompact> stations;

    public StationCompactAdapter(List<StationCompact> stations) {
        this.stations = stations;
    }

    public StationCompactViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_compact, parent, false);
        return new StationCompactViewHolder(view);
    }

    public StationCompact getStation(int position) {
        // A null list or a position at or past the end returns null rather than throwing.
        if (stations != null && stations.size() > position) {
            return stations.get(position);
        }
        return null;
    }

    public void bindStation(StationCompactViewHolder holder, final int position) {
        // Attaches the row handlers for this position.
        super.onBindViewHolder(holder, position);
        final StationCompact station = stations.get(position);
        holder.stationNameText.setText(station.getStationName());
        holder.stationCodeText.setText(station.getStationCode());
    }

    public void setStations(List<StationCompact> stations) {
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
        bindStation((StationCompactViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public final class StationCompactViewHolder extends RecyclerView.ViewHolder {
        TextView stationNameText, stationCodeText;

        public StationCompactViewHolder(View view) {
            super(view);
            stationNameText = (TextView) view.findViewById(R.id.station_name);
            stationCodeText = (TextView) view.findViewById(R.id.station_code);
        }
    }
}
