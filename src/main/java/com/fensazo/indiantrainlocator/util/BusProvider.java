package com.fensazo.indiantrainlocator.util;

import com.squareup.a.b_2;
import com.squareup.a.i;

/**
 * One instance is created at class load and shared by every getBus caller.
 */
public final class BusProvider {
    private static final b_2 bus = new b_2(i.a);

    public static b_2 getBus( ) {
        return bus;
    }
}
