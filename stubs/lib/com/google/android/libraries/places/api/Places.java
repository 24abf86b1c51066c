// Stand-in for the Places SDK's Places entry point (only initialize is called).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    static String apiKey;

    public static void initialize(Context context, String key) { apiKey = key; }
}
