/*
 * Shows food Menu items as rows from the item_food layout, each with a name, description, price,
 * purchase count, and add and remove buttons. Binding fills in the texts and shows or hides the
 * count and the remove button based on the item's purchase count. It wires the two buttons to
 * their own add and remove listeners, while a tap on the row itself goes to the base class
 * listener. Nothing here changes a count; the count shown is whatever the Menu reports at bind
 * time.
 */
package com.fensazo.indiantrainlocator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.util.OnItemActionListener;
import com.fensazo.indiantrainlocator.entities.food.Menu;

import java.util.List;

public class FoodMenuAdapter extends ClickableAdapter {

    private Context context;
    private List<Menu> menuItems;
    private OnItemActionListener addListener, removeListener;

    public FoodMenuAdapter(Context context, List<Menu> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    public FoodMenuViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food, parent, false);
        return new FoodMenuViewHolder(view);
    }

    public void bindMenuItem(FoodMenuViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final Menu menu = menuItems.get(position);
        holder.nameText.setText(menu.getItemName());
        holder.descText.setText(menu.getDescription());
        // For example, a payable value of 120 shows as "Rs. 120".
        holder.priceText.setText(String.format("Rs. %s", menu.getCustomerPayable()));

        // Both branches set visibility because rows are recycled. A count of zero or less hides
        // the count and the remove button, so the remove button shows only while the count is
        // above zero.
        if (menu.getPurchaseItemCount() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.countText.setText(String.valueOf(menu.getPurchaseItemCount()));
        } else {
            holder.removeButton.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
        }
        // Each bind replaces the button handlers with ones for the current position. The listener
        // fields are read at click time, and the listener's return value is ignored.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addListener != null)
                    addListener.onItemClick(v, position);
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null)
                    removeListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Separate from the base setListener, which handles taps on the whole row.
     */
    public void setAddListener(OnItemActionListener addListener) {
        this.addListener = addListener;
    }

    public void setRemoveListener(OnItemActionListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public int getItemCount() {
        return (menuItems == null) ? 0 : menuItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((FoodMenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public final class FoodMenuViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, descText, priceText, countText;
        ImageButton addButton, removeButton;

        public FoodMenuViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.food_name);
            descText = (TextView) view.findViewById(R.id.food_desc);
            priceText = (TextView) view.findViewById(R.id.food_price);
            addButton = (ImageButton) view.findViewById(R.id.add_food);
            removeButton = (ImageButton) view.findViewById(R.id.remove_food);
            countText = (TextView) view.findViewById(R.id.purchase_count);
        }
    }
}
