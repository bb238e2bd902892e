package com.fensazo.indiantrainlocator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fensazo.indiantrainlocator.R;

/**
 * The search box of the action bar: an EditText (search_view) with a back button
 * (search_back_button). Key events before the IME are handed to the pre-IME key listener.
 */
public class SearchEditTextLayout extends FrameLayout {
    private OnKeyListener preImeKeyListener;
    private OnBackButtonClickedListener onBackButtonClickedListener;

    public SearchEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.search_back_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackButtonClickedListener != null) {
                    onBackButtonClickedListener.onBackButtonClicked();
                }
            }
        });
    }

    public void setPreImeKeyListener(OnKeyListener listener) {
        preImeKeyListener = listener;
    }

    public void setOnBackButtonClickedListener(OnBackButtonClickedListener listener) {
        onBackButtonClickedListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (preImeKeyListener != null && preImeKeyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface OnBackButtonClickedListener {
        void onBackButtonClicked();
    }
}
