/*
 * Shows a list of LineItem entries as RecyclerView rows with a title line and a description line.
 * RecyclerView's create and bind callbacks cast and forward to createTwoLineViewHolder and
 * bindViewHolder, which fills the holder's two cached text views.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.util.LineItem;

import java.util.List;

public class TwoLineAdapter extends ClickableAdapter {

    private Context context;
    private List<LineItem> items;


    public TwoLineAdapter(Context context, List<LineItem> items) {
        this.context = context;
        this.items = items;
    }

    public TwoLineViewHolder createTwoLineViewHolder(ViewGroup parent, int viewType) {

        final View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_two_line, parent, false);

        return new TwoLineViewHolder(root);
    }

    public void bindViewHolder(TwoLineViewHolder holder, int position) {
        // super reaches ClickableAdapter's version rather than the override below, so there is no
        // loop.
        super.onBindViewHolder(holder, position);

        LineItem item = items.get(position);

        holder.title.setText(item.getTitle());

        holder.description.setText(item.getDescription());

    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TwoLineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTwoLineViewHolder(parent, viewType);
    }


    public final class TwoLineViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView description;

        public TwoLineViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
