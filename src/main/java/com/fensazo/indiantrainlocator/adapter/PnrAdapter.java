/*
 * Shows ITLPNR records as rows from the item_pnr layout, with the PNR number, travel date, train
 * name and number, and the boarding and alighting station codes. RecyclerView's create and bind
 * calls forward to inflateViewHolder and bindPnr. bindPnr first runs the base binding so that row
 * taps and long presses reach the shared listener. setPnrs swaps the list and redraws all rows,
 * and getPnr turns a tapped position back into its record.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.entities.ITLPNR;

import java.util.List;

/**
 * Uses the raw ClickableAdapter type, so the overrides take RecyclerView.ViewHolder and cast it to
 * PnrViewHolder.
 */
public class PnrAdapter extends ClickableAdapter {

    private List<ITLPNR> pnrs;

    public PnrAdapter(List<ITLPNR> pnrs) {
        this.pnrs = pnrs;
    }

    public PnrViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pnr, parent, false);
        return new PnrViewHolder(view);
    }

    public ITLPNR getPnr(int position) {
        // A null list or a position at or past the end gives null.
        if (pnrs != null && pnrs.size() > position) {
            return pnrs.get(position);
        }
        return null;
    }

    public void bindPnr(PnrViewHolder holder, final int position) {
        // Attaches the row handlers for this position before the texts are set.
        super.onBindViewHolder(holder, position);
        final ITLPNR pnr = pnrs.get(position);
        holder.pnrNumberText.setText(pnr.getPNRNumber());
        holder.travelDateText.setText(pnr.getTravelDate());
        holder.trainNameText.setText(pnr.getTrainName());
        holder.trainNumberText.setText(pnr.getTrainNumber());
        // The codes are joined with an arrow, so boarding "AAA" and alighting "BBB" show as
        // "AAA->BBB".
        holder.srcDestText.setText(pnr.getBoardStationCode() + "->" + pnr.getAlightStationCode());
    }

    public void setPnrs(List<ITLPNR> pnrs) {
        // The previous list is emptied before being dropped, unless it is the list handed over
        // again, so callers should not keep using a list handed over earlier.
        if (this.pnrs != null && this.pnrs != pnrs) {
            this.pnrs.clear();
            this.pnrs = null;
        }
        this.pnrs = pnrs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, including one passed to setPnrs, shows as no rows.
        return (pnrs == null) ? 0 : pnrs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPnr((PnrViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public final class PnrViewHolder extends RecyclerView.ViewHolder {
        public final TextView pnrNumberText;
        public final TextView travelDateText;
        public final TextView trainNameText;
        public final TextView trainNumberText;
        public final TextView srcDestText;
        public final View pnrStatusView;

        public PnrViewHolder(View view) {
            super(view);
            pnrNumberText = (TextView) view.findViewById(R.id.pnr_number);
            travelDateText = (TextView) view.findViewById(R.id.travel_date);
            trainNameText = (TextView) view.findViewById(R.id.train_name);
            trainNumberText = (TextView) view.findViewById(R.id.train_number);
            srcDestText = (TextView) view.findViewById(R.id.train_src_dest);
            pnrStatusView = view.findViewById(R.id.pnr_status);
        }
    }
}
