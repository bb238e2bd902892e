/*
 * A RecyclerView that hides itself when its adapter has no items, shows itself otherwise, and
 * reports each check to an EmptyStateListener. It watches the current adapter through one
 * observer. setAdapter moves the observer from the old adapter to the new one, and the view
 * rechecks after full changes, insertions and removals.
 */
package com.fensazo.indiantrainlocator.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {
    private EmptyStateListener emptyStateListener;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Range changes and moves are not observed because they leave the item count unchanged.
     */
    final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyState();
        }
    };

    /**
     * Example: an adapter with 0 items sets GONE and reports true, and one with 3 items sets
     * VISIBLE and reports false; with no adapter nothing changes.
     */
    void updateEmptyState() {
        if (getAdapter() != null) {
            if (getAdapter().getItemCount() > 0) {
                setVisibility(VISIBLE);
                if (emptyStateListener != null) {
                    emptyStateListener.onEmptyStateChanged(false);
                }
            } else {
                setVisibility(GONE);
                if (emptyStateListener != null) {
                    emptyStateListener.onEmptyStateChanged(true);
                }
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering first stops the old adapter's updates from toggling this view.
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Checks right away so a new or empty adapter sets visibility without waiting for a
        // change.
        updateEmptyState();
    }

    public void setDataBindListener(EmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }
}
