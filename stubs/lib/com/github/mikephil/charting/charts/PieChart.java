// Stand-in for MPAndroidChart's PieChart: draws the slices it is given and reports the tapped slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private PieData data;
    private Description description;
    private OnChartValueSelectedListener listener;
    private float holeRadius = 50f, entryLabelTextSize = 13f;
    private int entryLabelColor = Color.WHITE;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(PieData d) { data = d; invalidate(); }
    public PieData getData() { return data; }
    public void setDescription(Description d) { description = d; invalidate(); }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    /**
     * Ignored here; the library's PieChart draws a translucent ring of this radius around the
     * hole.
     */
    public void setTransparentCircleRadius(float percent) { }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTextSize(float dp) { entryLabelTextSize = dp; }
    /**
     * Ignored here; slice values are never drawn, as percentages or otherwise, unlike the library.
     */
    public void setUsePercentValues(boolean b) { }
    /**
     * Ignored here; in the library, a touch drag rotates the pie when this is true.
     */
    public void setRotationEnabled(boolean b) { }
    /**
     * Only redraws at once here; the library animates the slices in over the given milliseconds.
     */
    public void animateXY(int durationX, int durationY) { invalidate(); }

    private float total() {
        float t = 0;
        PieDataSet s = data.getDataSet();
        for (int i = 0; i < s.getEntryCount(); i++) t += s.getEntryForIndex(i).getY();
        return t;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (data != null && total() > 0) {
            PieDataSet s = data.getDataSet();
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            float start = -90, total = total();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(entryLabelTextSize * density);
            for (int i = 0; i < s.getEntryCount(); i++) {
                float sweep = 360f * s.getEntryForIndex(i).getY() / total;
                paint.setColor(s.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                double mid = Math.toRadians(start + sweep / 2);
                float lr = r * (1 + holeRadius / 100f) / 2;
                paint.setColor(entryLabelColor);
                canvas.drawText(String.valueOf(s.getEntryForIndex(i).getLabel()), cx + lr * (float) Math.cos(mid), cy + lr * (float) Math.sin(mid), paint);
                start += sweep;
            }
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (description != null) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(description.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 4 * density, getHeight() - 4 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float r = Math.min(getWidth(), getHeight()) / 2f, dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        double dist = Math.hypot(dx, dy);
        int index = -1;
        if (data != null && total() > 0 && dist <= r && dist >= r * holeRadius / 100f) {
            double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360, end = 0;
            PieDataSet s = data.getDataSet();
            for (int i = 0; i < s.getEntryCount() && index < 0; i++) {
                end += 360.0 * s.getEntryForIndex(i).getY() / total();
                if (angle < end) index = i;
            }
        }
        highlightValue(index, 0);
        return true;
    }

    /** Selects slice x (its index) and tells the listener; a negative or unknown x selects nothing. */
    public void highlightValue(float x, int dataSetIndex) {
        if (listener == null) return;
        int i = (int) x;
        if (data != null && x >= 0 && i < data.getDataSet().getEntryCount())
            listener.onValueSelected(data.getDataSet().getEntryForIndex(i), new Highlight(i));
        else listener.onNothingSelected();
    }
}
