// Stand-in for MPAndroidChart (not served on Maven Central): the members the app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Draws the slices of its data set as a ring around a hole, the selected slice pulled out a little. */
public class PieChart extends Chart<PieData> {
    private boolean rotationEnabled = true;
    private float holeRadius = 50f;
    private boolean usePercentValues;
    private int holeColor = 0xFFFFFFFF;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setHoleColor(int color) { holeColor = color; }

    /** A tap on a slice selects it, a tap elsewhere clears the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || getData() == null) return false;
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        PieDataSet set = getData().getDataSet();
        float total = 0f;
        for (PieEntry e : set.getEntries()) total += e.getValue();
        // Only the angle of the tap is used, so a tap outside the pie still selects a slice,
        // unlike the library, which clears the selection there; dragging to rotate is not done
        // either.
        double dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float tapped = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 450.0) % 360.0);
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
            angle += 360f * set.getEntries().get(i).getValue() / total;
            if (tapped < angle) {
                highlightValue(i, set.getEntries().get(i).getValue(), 0);
                return true;
            }
        }
        highlightValue(null);
        return true;
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getEntries()) total += e.getValue();
        if (total <= 0f) return;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float radius = size / 2f * 0.9f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int selected = getHighlighted() == null ? -1 : (int) getHighlighted().getX();
        float angle = -90f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * set.getEntries().get(i).getValue() / total;
            // The selected slice grows by a ninth of the radius here, rather than by the library's
            // fixed selection shift.
            float r = i == selected ? radius / 0.9f : radius;
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), angle, sweep, true, paint);
            angle += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
    }
}
