/*
 * An edit text that shows a clear icon at its right edge while it is focused and holds non-blank
 * text. Tapping the icon empties the field and notifies an OnClearListener. The widget stays its
 * own focus and touch listener, stores any listeners that callers set, and forwards to them every
 * focus change and any touch outside the icon. A TextWatcherAdapter sends text changes back
 * through onTextChanged so the icon updates.
 */
package com.fensazo.indiantrainlocator.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fensazo.indiantrainlocator.util.StringUtils;

public class ClearableEditText extends AppCompatEditText implements View.OnFocusChangeListener,
        View.OnTouchListener, TextWatcherAdapter.TextWatcherListener {
    /**
     * Shown as the right compound drawable; whether it sits there is how the widget tracks its
     * visibility.
     */
    private Drawable clearIcon;
    private OnClearListener clearListener;
    private OnFocusChangeListener userFocusListener;
    private OnTouchListener userTouchListener;
    private Context context;

    public ClearableEditText(Context context) {
        super(context);
        this.context = context;
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right drawable, so a right drawable set in the layout becomes the clear
        // icon; otherwise a platform drawable is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, android.R.drawable.presence_offline);
        }
        // Bounds must be set because setCompoundDrawables draws each drawable with its own bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calls the super setters so these remain the internal handlers; the overridden setters
        // below only store the caller's listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcherAdapter(this, this));

    }

    @Override
    public void onTextChanged(EditText view, String text) {
        // Text set while the field is unfocused, for example from code, leaves the icon hidden.
        if (isFocused()) {
            setClearIconVisible(!StringUtils.isBlank(text));
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(!StringUtils.isBlank(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean used = false;
        if (getCompoundDrawables()[2] != null) {
            // Touch falls on the clear icon at the right edge
            boolean tappedX = event.getX() > (getWidth()
                    - getPaddingRight() - clearIcon.getIntrinsicWidth());
            if (tappedX) {
                // Every event in the icon area is consumed, but only ACTION_UP clears the text;
                // the resulting text change then hides the icon while the field is focused.
                used = true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }
            } else {
                if (userTouchListener != null) {
                    used = userTouchListener.onTouch(v, event);
                }
            }
        } else {
            if (userTouchListener != null) {
                used = userTouchListener.onTouch(v, event);
            }
        }
        return used;
    }

    protected void setClearIconVisible(boolean visible) {
        // Compares with the current right drawable so setCompoundDrawables runs only on a real
        // change, and the left, top and bottom drawables are kept.
        boolean wasVisible = getCompoundDrawables()[2] != null;
        if (visible != wasVisible) {
            Drawable rightDrawable = visible ? clearIcon : null;
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
        }
    }

    public void setListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        userFocusListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    public interface OnClearListener {
        void onClear();
    }
}
