/*
 * Supplies the text shown for an item, as in ClickToSelectEditText's selection list.
 */
package com.fensazo.indiantrainlocator.ui.widget;

public interface LabelProvider {
    String getLabel();
}
