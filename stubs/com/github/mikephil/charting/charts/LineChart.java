// Stand-in for MPAndroidChart (not served on Maven Central): the members the app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a polyline (filled below when asked) with the x axis labels under it. */
public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean drawBorders;
    private boolean drawGridBackground = true;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public boolean isDragEnabled() { return dragEnabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        float density = getResources().getDisplayMetrics().density;
        float labelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 16f * density : 0f;
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom() - labelHeight;
        float xMax = Math.max(data.getXMax(), 1f);
        float yMin = axisLeft.getAxisMinimumOrNull() != null ? axisLeft.getAxisMinimumOrNull() : Math.min(data.getYMin(), 0f);
        float yMax = axisLeft.getAxisMaximumOrNull() != null ? axisLeft.getAxisMaximumOrNull() : data.getYMax();
        float ySpan = Math.max(yMax - yMin, 1f);
        // Unlike MPAndroidChart, this stub draws no grid, borders, circles, values, y-axis labels
        // or axis lines, and scales every set against the left axis whatever its axis dependency.
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Path line = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = left + width * e.getX() / xMax;
                float py = top + height - height * (e.getY() - yMin) / ySpan;
                if (first) line.moveTo(px, py); else line.lineTo(px, py);
                first = false;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(left + width * set.getEntries().get(set.getEntryCount() - 1).getX() / xMax, top + height);
                fill.lineTo(left + width * set.getEntries().get(0).getX() / xMax, top + height);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, paint);
        }
        if (labelHeight > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(10f * density);
            for (int i = 0; i <= (int) xMax; i += Math.max(1, (int) xAxis.getGranularity())) {
                // Labels always go along the bottom here, although XAxis defaults to TOP, which
                // the library honours by drawing them above the chart.
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(i, xAxis), left + width * i / xMax, getHeight() - getPaddingBottom(), paint);
            }
        }
    }
}
