package com.fensazo.indiantrainlocator.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Hands each text change of an EditText to a listener, with the view and the whole new text.
 */
public class TextWatcherAdapter implements TextWatcher {
    private final EditText view;
    private final TextWatcherListener listener;

    public TextWatcherAdapter(EditText view, TextWatcherListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onTextChanged(view, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface TextWatcherListener {
        void onTextChanged(EditText view, String text);
    }
}
