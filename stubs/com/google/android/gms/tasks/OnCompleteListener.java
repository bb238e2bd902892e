package com.google.android.gms.tasks;
// Stand-in for Play services Tasks' OnCompleteListener.

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
