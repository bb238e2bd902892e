/*
 * Shows a list of ITLFavTrain entries as rows built from the item_train layout, filling in the
 * name, number, source-destination and run-day text of each. RecyclerView calls onCreateViewHolder
 * and onBindViewHolder, which forward to inflateViewHolder and bindTrain. bindTrain first calls
 * the base binding so that row taps reach the shared listener. setTrains replaces the list, and
 * getTrain lets a tap handler look up the tapped entry.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.ITLFavTrain;

import java.util.List;

/**
 * Extends the raw ClickableAdapter type, so the overrides below take RecyclerView.ViewHolder and
 * cast it to FavTrainViewHolder.
 */
public class FavTrainAdapter extends ClickableAdapter {

    private List<ITLFavTrain> trains;

    public FavTrainAdapter(List<ITLFavTrain> trains) {
        this.trains = trains;
    }

    public FavTrainViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train, parent, false);
        return new FavTrainViewHolder(view);
    }

    public ITLFavTrain getTrain(int position) {
        // A null list or a position at or past the end gives null instead of an exception.
        if (trains != null && trains.size() > position) {
            return trains.get(position);
        }
        return null;
    }

    public void bindTrain(FavTrainViewHolder holder, final int position) {
        // Attaches the tap and long-press handlers for this position before the texts are filled.
        super.onBindViewHolder(holder, position);
        final ITLFavTrain train = trains.get(position);
        holder.trainNameText.setText(train.getExtendedTrainName());
        holder.trainNumberText.setText(train.getTrainNumber());
        holder.sourceDestText.setText(train.getSourceDestination());
        holder.runDaysText.setText(train.getRunDays());
    }

    public void setTrains(List<ITLFavTrain> trains) {
        // The previous list is emptied before being dropped, unless it is the list handed over
        // again, so callers should not keep using a list handed over earlier.
        if (this.trains != null && this.trains != trains) {
            this.trains.clear();
            this.trains = null;
        }
        this.trains = trains;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, including one passed to setTrains, shows as an empty list.
        return (trains == null) ? 0 : trains.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrain((FavTrainViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public final class FavTrainViewHolder extends RecyclerView.ViewHolder {
        TextView trainNameText, trainNumberText, runDaysText, sourceDestText;

        public FavTrainViewHolder(View view) {
            super(view);
            trainNameText = (TextView) view.findViewById(R.id.train_name);
            trainNumberText = (TextView) view.findViewById(R.id.train_number);
            runDaysText = (TextView) view.findViewById(R.id.train_run_day);
            sourceDestText = (TextView) view.findViewById(R.id.train_src_dest);
        }
    }
}
