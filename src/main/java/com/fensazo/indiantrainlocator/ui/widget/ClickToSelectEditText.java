/*
 * A non-editable field that opens a single-choice MaterialDialog of item labels when tapped. It
 * writes the chosen label into itself and reports the chosen item and its index to a listener.
 * setItems must be called before a tap does anything, since it builds the label array and installs
 * the click listener. The dialog title is the field's hint.
 */
package com.fensazo.indiantrainlocator.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.R;

import java.util.List;

public class ClickToSelectEditText<T extends LabelProvider> extends EditText {
    /**
     * Read once when the field is initialized, so later hint changes do not change the dialog
     * title.
     */
    CharSequence hint = getHint();
    List<T> items;
    String[] labels;
    OnItemSelectedListener<T> listener;

    public ClickToSelectEditText(Context context) {
        super(context, null);
    }

    public ClickToSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextStyle);
    }

    public ClickToSelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickToSelectEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void showSelectionDialogOnClick() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(v.getContext())
                        .title(hint)
                        .items(labels)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // labels and items share indices, so which selects both the shown
                                // text and the reported item.
                                setText(labels[which]);
                                if (listener != null) {
                                    listener.onItemSelected(items.get(which), which);
                                }
                                // Returning true accepts the choice.
                                return true;
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reapplied on every draw so the field never takes focus or opens a keyboard, and taps
        // reach the click listener instead.
        setFocusable(false);
        setClickable(true);
    }

    public void setItems(List<T> items) {
        this.items = items;
        // An empty list gives a dialog with no entries.
        labels = new String[items.size()];
        int i = 0;
        for (T item : this.items) {
            labels[i] = item.getLabel();
            i++;
        }
        // Replaces any earlier click listener with one that reads the current items and labels.
        showSelectionDialogOnClick();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(T item, int position);
    }
}
