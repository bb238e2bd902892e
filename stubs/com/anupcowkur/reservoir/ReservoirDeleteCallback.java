package com.anupcowkur.reservoir;
// Stand-in for Reservoir's ReservoirDeleteCallback: the outcome of Reservoir.deleteAsync.

public interface ReservoirDeleteCallback {
    void onSuccess();

    void onFailure(Exception e);
}
