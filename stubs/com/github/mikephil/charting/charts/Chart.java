// Stand-in for MPAndroidChart (not served on Maven Central): the members the app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A plain View that holds chart data and draws it; the no-data text shows while it has none. */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private T data;
    private String noDataText = "No chart data available.";
    private final ComponentBase legend = new ComponentBase();
    private final ComponentBase description = new ComponentBase();
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) { noDataText = text; }
    public ComponentBase getLegend() { return legend; }
    public ComponentBase getDescription() { return description; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { selectionListener = listener; }
    public Highlight getHighlighted() { return highlighted; }

    /** Selects the entry at x of the given data set and tells the listener; clears the selection when none. */
    public void highlightValue(float x, float y, int dataSetIndex) {
        highlightValue(new Highlight(x, y, dataSetIndex));
    }

    public void highlightValue(Highlight highlight) {
        Entry entry = null;
        if (highlight != null && data != null && highlight.getDataSetIndex() < data.getDataSetCount()) {
            DataSet<? extends Entry> set = data.getDataSets().get(highlight.getDataSetIndex());
            // This stub reads x as a position in the entry list for every chart, unlike
            // MPAndroidChart, which looks line entries up by x value and uses the index only for
            // pie data.
            int index = (int) highlight.getX();
            if (index >= 0 && index < set.getEntryCount()) entry = set.getEntries().get(index);
        }
        highlighted = entry == null ? null : highlight;
        if (selectionListener != null) {
            if (highlighted == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(entry, highlighted);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setColor(0xFF888888);
                paint.setTextSize(14f * getResources().getDisplayMetrics().density);
                // Drawn left-aligned in grey here, whereas the library centres the no-data text.
                canvas.drawText(noDataText, getPaddingLeft(), getHeight() / 2f, paint);
            }
            return;
        }
        drawData(canvas, data);
    }

    protected abstract void drawData(Canvas canvas, T data);
}
