/*
 * Wraps a failed request either as a RetrofitError or as a plain message, and renders it as text
 * for logging.
 */
package com.fensazo.indiantrainlocator.util;

import retrofit.RetrofitError;

public class ApiError {
    private static final String TAG = ApiError.class.getName();

    public RetrofitError getError() {
        return error;
    }

    private RetrofitError error;
    private String message;

    public ApiError(String message) {
        this.message = message;
    }

    public ApiError(RetrofitError error) {
        this.error = error;
    }

    /**
     * Example: a cause X with message m gives "Cause:XMessage:m", with no separator between the
     * parts. When there is no RetrofitError, only the stored message is used.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        if (error != null) {
            if (error.getCause() != null) {
                sb.append("Cause:");
                sb.append(error.getCause());
            }

            if (!StringUtils.isBlank(error.getMessage())) {
                sb.append("Message:");
                sb.append(error.getMessage());
            }
        } else {
            sb.append(StringUtils.defaultIfBlank(message));
        }

        return sb.toString();
    }

}
