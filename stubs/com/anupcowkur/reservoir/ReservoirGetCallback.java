package com.anupcowkur.reservoir;
// Stand-in for Reservoir's ReservoirGetCallback: the outcome of Reservoir.getAsync.

public interface ReservoirGetCallback<T> {
    void onSuccess(T object);

    void onFailure(Exception e);
}
