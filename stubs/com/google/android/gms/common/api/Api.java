package com.google.android.gms.common.api;
// Stand-in for Play services' Api: names a service added to a GoogleApiClient.

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
