package com.fensazo.indiantrainlocator.wrapper;

public class IntWrapper extends ValueWrapper {

    public int number;

    /**
     * Starts with no error attached; setError can add one later.
     */
    public IntWrapper( int number){
        super(null);
        this.number = number;
    }
}
