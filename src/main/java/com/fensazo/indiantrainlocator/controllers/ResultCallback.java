/*
 * Delivers a controller's result, or an ApiError when the call fails.
 */
package com.fensazo.indiantrainlocator.controllers;

import com.fensazo.indiantrainlocator.util.ApiError;

public interface ResultCallback<T> {
    void onResult(T result);

    void onFailure(ApiError error);
}
