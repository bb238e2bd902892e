package com.anupcowkur.reservoir;
// Stand-in for Reservoir's ReservoirPutCallback: the outcome of Reservoir.putAsync.

public interface ReservoirPutCallback {
    void onSuccess();

    void onFailure(Exception e);
}
