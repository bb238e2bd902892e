/*
 * Lists trains as RecyclerView rows, each showing name, number, run days, source and destination,
 * and a timing line. RecyclerView's create and bind callbacks cast and forward to
 * createTrainViewHolder and bindViewHolder, and the holder caches the row's five text views.
 * getTrain lets callers fetch the train behind a row.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.util.List;

public class TrainAdapter2 extends ClickableAdapter {

    private List<Train> trains;

    public TrainAdapter2(List<Train> trains) {
        this.trains = trains;
    }

    public TrainViewHolder createTrainViewHolder(ViewGroup parent, int viewType) {

        final View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_train_v2, parent, false);

        return new TrainViewHolder(root);
    }

    /**
     * Returns null when no list is set or position is at or beyond its size.
     */
    public Train getTrain(int position){
        return (trains != null && trains.size()>position) ? trains.get(position) : null;
    }

    public void bindViewHolder(TrainViewHolder holder, int position) {
        // super reaches ClickableAdapter's version, not the override below, so this does not
        // recurse.
        super.onBindViewHolder(holder, position);

        Train train = trains.get(position);

        holder.trainName.setText(train.getTrainFullName());

        holder.trainNumber.setText(train.getTrainNumber());

        // Holders are reused, so clearing first stops a previous train's run days showing when
        // this train has none.
        holder.runDays.setText("");
        holder.sourceDestination.setText("");

        if(train.getRunDays()!=null) {
            holder.runDays.setText(StringUtils.joinList(", ", train.getRunDays()));
        }

        holder.sourceDestination.setText(StringUtils.defaultIfBlank(train.getSourceDestination()));

        // Without a boarding code the line is "departure >> arrival" using the train's own ends.
        // With one, each time is taken at the given station and followed by its code, e.g. "06:00
        // (ABC) >> 14:30 (XYZ)".
        if(train.getBoardingStationCode() == null){
            holder.timing.setText(String.format("%s >> %s", train.sourceDepartureTime(null), train.destinationArrivalTime(null)));
        }else{
            holder.timing.setText(String.format("%s (%s) >> %s (%s)", train.sourceDepartureTime(train.getBoardingStationCode()), train.getBoardingStationCode(), train.destinationArrivalTime(train.getAlightStationCode()), train.getAlightStationCode()));
        }
    }

    /**
     * Swaps in the new list and redraws every row; the old list is emptied first,
     * unless it is the list handed over again.
     */
    public void setTrains(List<Train> trains) {
        if(this.trains != null && this.trains != trains) {
            this.trains.clear();
            this.trains = null;
        }
        this.trains = trains;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which is what setTrains(null) leaves.
        return trains == null ? 0 : trains.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TrainViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrainViewHolder(parent, viewType);
    }


    public final class TrainViewHolder extends RecyclerView.ViewHolder {

        TextView trainName;
        TextView trainNumber;
        TextView runDays;
        TextView sourceDestination;
        TextView timing;

        public TrainViewHolder(View itemView) {
            super(itemView);
            trainName = (TextView) itemView.findViewById(R.id.train_name);
            trainNumber = (TextView) itemView.findViewById(R.id.train_number);
            runDays = (TextView) itemView.findViewById(R.id.train_run_day);
            sourceDestination = (TextView) itemView.findViewById(R.id.train_src_dest);
            timing = (TextView) itemView.findViewById(R.id.train_timing);

        }
    }
}
