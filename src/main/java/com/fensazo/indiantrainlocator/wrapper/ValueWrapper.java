package com.fensazo.indiantrainlocator.wrapper;

import com.fensazo.indiantrainlocator.util.ApiError;

/**
 * Carries an optional ApiError; isSet reports whether one was ever given.
 */
public class ValueWrapper{

    protected boolean hasPayload;

    protected ApiError payload;

    /**
     * A null error leaves hasPayload false.
     */
    public ValueWrapper(ApiError payload){
        if(payload!=null) {
            setPayload(payload);
        }else{
            hasPayload = false;
        }
    }

    public void setPayload(ApiError payload){
        this.payload = payload;
        hasPayload = true;
    }

    public boolean isSet(){
        return hasPayload;
    }
}
