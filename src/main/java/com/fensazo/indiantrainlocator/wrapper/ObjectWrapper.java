package com.fensazo.indiantrainlocator.wrapper;

public class ObjectWrapper<T> extends ValueWrapper {

    public T value;

    /**
     * Starts with no error attached; setError can add one later.
     */
    public ObjectWrapper(T value){
        super(null);
        this.value = value;
    }
}
