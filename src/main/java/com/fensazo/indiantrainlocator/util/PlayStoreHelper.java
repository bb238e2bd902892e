package com.fensazo.indiantrainlocator.util;

import android.content.Context;
import android.content.Intent;

public class PlayStoreHelper {
    /**
     * Opens this app's page in the store.
     */
    public static Intent getRateIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, new PlayStoreUrlProvider().getUri(context));
    }
}
