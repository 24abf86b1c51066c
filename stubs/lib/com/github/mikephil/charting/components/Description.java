// Stand-in for MPAndroidChart's Description: the chart's caption.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Description {
    /**
     * Starts empty here; the library's Description starts with the text Description Label.
     */
    private String text = "";
    private int textColor = Color.BLACK;
    private float textSize = 8f;

    public void setText(String t) { text = t; }
    public void setTextColor(int c) { textColor = c; }
    public void setTextSize(float s) { textSize = s; }
    public String getText() { return text; }
    public int getTextColor() { return textColor; }
    public float getTextSize() { return textSize; }
}
