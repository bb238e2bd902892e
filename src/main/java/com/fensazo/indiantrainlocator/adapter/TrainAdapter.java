/*
 * Shows ITLTrain entries as rows from the item_train layout, filling in the name, number,
 * source-destination and run-day text. RecyclerView's create and bind calls forward to
 * inflateViewHolder and bindTrain. bindTrain first runs the base binding so that a row tap or long
 * press reaches the shared listener with the row's position, and getTrain turns that position back
 * into the train. setTrains replaces the list and redraws every row.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.ITLTrain;

import java.util.List;

/**
 * Extends the raw ClickableAdapter type, so the overrides below take RecyclerView.ViewHolder and
 * cast it to TrainViewHolder.
 */
public class TrainAdapter extends ClickableAdapter {

    private List<ITLTrain> trains;

    public TrainAdapter(List<ITLTrain> trains) {
        this.trains = trains;
    }

    public TrainViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train, parent, false);
        return new TrainViewHolder(view);
    }

    public ITLTrain getTrain(int position) {
        // A null list or a position at or past the end gives null instead of an exception.
        if (trains != null && trains.size() > position) {
            return trains.get(position);
        }
        return null;
    }

    public void bindTrain(TrainViewHolder holder, final int position) {
        // Attaches the tap and long-press handlers for this position before the texts are filled.
        super.onBindViewHolder(holder, position);
        final ITLTrain train = trains.get(position);
        holder.trainNameText.setText(train.getExtendedTrainName());
        holder.trainNumberText.setText(train.getTrainNumber());
        holder.sourceDestText.setText(train.getSourceDestination());
        holder.runDaysText.setText(train.getRunDays());
    }

    public void setTrains(List<ITLTrain> trains) {
        // The previous list is emptied before being dropped, unless it is the list handed over
        // again, so callers should not keep using a list handed over earlier.
        if (this.trains != null && this.trains != trains) {
            this.trains.clear();
            this.trains = null;
        }
        this.trains = trains;
        notifyDataSetChanged();
    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list, including one passed to setTrains, gives zero rows.
        return (trains == null) ? 0 : trains.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrain((TrainViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public final class TrainViewHolder extends RecyclerView.ViewHolder {
        TextView trainNameText, trainNumberText, runDaysText, sourceDestText;

        public TrainViewHolder(View view) {
            super(view);
            trainNameText = (TextView) view.findViewById(R.id.train_name);
            trainNumberText = (TextView) view.findViewById(R.id.train_number);
            runDaysText = (TextView) view.findViewById(R.id.train_run_day);
            sourceDestText = (TextView) view.findViewById(R.id.train_src_dest);
        }
    }
}
