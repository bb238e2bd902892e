package com.fensazo.indiantrainlocator.util;

import java.text.MessageFormat;

import timber.log.Timber;

/**
 * The app's debug log, written through Timber. Messages take MessageFormat arguments: {0}, {1}...
 */
public class AppLogger {
    private static final String TAG = "ITL";

    public static void log(String message, Object... args) {
        Timber.tag(TAG).d(args.length == 0 ? message : MessageFormat.format(message, args));
    }

    public static void error(Throwable throwable, String message) {
        Timber.tag(TAG).e(throwable, message);
    }
}
