package com.google.android.gms.common.api;
// Stand-in for Play services' Status: the outcome of a call; code 0 is success.

public class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
