// Stand-in for MPAndroidChart's ColorTemplate (the one palette callers use).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * These shades differ from the library's VORDIPLOM_COLORS.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 160), Color.rgb(255, 240, 150), Color.rgb(255, 200, 140), Color.rgb(150, 210, 240), Color.rgb(255, 160, 170)};
}
