// Stand-in for MPAndroidChart's PieDataSet: the slices and their colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) { this.entries = entries; this.label = label; colors.add(Color.rgb(140, 234, 255)); }

    public void setColors(List<Integer> c) { colors.clear(); colors.addAll(c); }

    public void setColors(int... c) { colors.clear(); for (int x : c) colors.add(x); }

    public int getColor(int index) { return colors.get(index % colors.size()); }

    public String getLabel() { return label; }

    /**
     * Fixed black here, with no setter; the library's also defaults to black but follows
     * setValueLineColor.
     */
    public int getValueLineColor() { return Color.BLACK; }

    public int getEntryCount() { return entries.size(); }

    public PieEntry getEntryForIndex(int index) { return entries.get(index); }
}
