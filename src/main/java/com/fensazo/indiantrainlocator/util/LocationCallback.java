package com.fensazo.indiantrainlocator.util;

public interface LocationCallback {
    void onReady();

    void onDismiss();
}
