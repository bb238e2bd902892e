/*
 * Gives RecyclerView adapters one shared OnItemActionListener. Binding a row attaches tap and
 * long-press handlers that pass the row view and its bind-time position to that listener.
 * Subclasses call super.onBindViewHolder from their own binding to get these handlers.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fensazo.indiantrainlocator.util.OnItemActionListener;

public abstract class ClickableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnItemActionListener listener;

    /**
     * Returns false when no listener is set, otherwise the listener's answer.
     */
    protected boolean dispatchClick(View view, int position) {
        return listener != null && listener.onItemClick(view, position);
    }

    protected boolean dispatchLongClick(View view, int position) {
        return listener != null && listener.onItemLongClick(view, position);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispatchClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener field is read at press time, so a listener set after binding still
                // gets the event.
                return dispatchLongClick(v, position);
            }
        });
    }

}
