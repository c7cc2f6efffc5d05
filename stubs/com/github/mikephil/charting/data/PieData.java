// Stand-in for MPAndroidChart (not served on Maven Central): the members the app calls, written from its callers.
package com.github.mikephil.charting.data;

import java.util.Collections;

/** The single data set of a pie chart. */
public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) { super(new java.util.ArrayList<>(Collections.singletonList(dataSet))); }

    public PieDataSet getDataSet() { return getDataSets().get(0); }
}
