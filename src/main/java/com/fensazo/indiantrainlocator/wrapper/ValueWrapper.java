/*
 * Base for result wrappers that carry a value or an ApiError; setError stores the error and raises
 * hasError, which isSet reports.
 */
package com.fensazo.indiantrainlocator.wrapper;

import com.fensazo.indiantrainlocator.util.ApiError;

public class ValueWrapper{

    protected boolean hasError;

    protected ApiError error;

    /**
     * A null error leaves hasError false.
     */
    public ValueWrapper(ApiError error){
        if(error!=null) {
            setError(error);
        }else{
            hasError = false;
        }
    }

    public void setError(ApiError error){
        this.error = error;
        hasError = true;
    }

    /**
     * Returns true only after an error has been attached, not when a value is present.
     */
    public boolean isSet(){
        return hasError;
    }
}
