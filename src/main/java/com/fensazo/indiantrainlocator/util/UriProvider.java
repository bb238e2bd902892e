package com.fensazo.indiantrainlocator.util;

import android.content.Context;
import android.net.Uri;

public interface UriProvider {
    Uri getUri(Context context);
}
