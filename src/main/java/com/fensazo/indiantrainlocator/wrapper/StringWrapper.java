package com.fensazo.indiantrainlocator.wrapper;

public class StringWrapper extends ValueWrapper {

    public String text;

    /**
     * Starts with no error attached; setError can add one later.
     */
    public StringWrapper(String text){
        super(null);
        this.text = text;
    }
}
