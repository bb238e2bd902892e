package com.fensazo.indiantrainlocator.util;

import android.view.View;

public interface OnItemActionListener {
    boolean onItemClick(View view, int position);

    boolean onItemLongClick(View view, int position);
}
