package com.fensazo.indiantrainlocator.entities;

import com.fensazo.indiantrainlocator.ui.widget.LabelProvider;

/**
 * Holds an account email, labelled by the email itself
 */
public class AccountEmail implements LabelProvider {
    private String email;

    /**
     * The email is used unchanged as the label, so a null email gives a null label.
     */
    public AccountEmail(String email) {
        this.email = email;
    }

    @Override
    public String getLabel() {
        return email;
    }
}
