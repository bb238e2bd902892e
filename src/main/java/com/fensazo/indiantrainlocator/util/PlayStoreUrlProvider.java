package com.fensazo.indiantrainlocator.util;

import android.content.Context;
import android.net.Uri;

public class PlayStoreUrlProvider implements UriProvider {
    @Override
    public Uri getUri(Context context) {
        // Builds a market: URI from this app's own package name.
        return Uri.parse("market://details?id=" + context.getPackageName());
    }
}
