// Stand-in for the Places SDK's Places entry point (only initialize is called; the stand-in needs no key).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    public static void initialize(Context context, String key) { }
}
