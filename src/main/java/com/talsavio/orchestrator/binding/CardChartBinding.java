/*
 * Binds a CardView root to a line chart, a RecyclerView and text views. The binding comes either
 * from an existing view through bind, or from inflate, which inflates card_chart and then calls
 * bind. bind checks five IDs in a fixed order: chartTitle, metaSubtitle, valueText, chartList,
 * chart. It succeeds only when all five are present and the root is a CardView; otherwise it
 * throws naming the first ID that is absent.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.talsavio.orchestrator.R;

/**
 * View binding for a card with a line chart and a list.
 */
public final class CardChartBinding implements ViewBinding {
    private final CardView root;

    public final LineChart chart;

    public final RecyclerView list;

    /**
     * Holds the TextView found under R.id.chartTitle.
     */
    public final TextView titleText;

    /**
     * Holds the TextView found under R.id.valueText.
     */
    public final TextView subtitleText;

    private CardChartBinding(final CardView root, final TextView header, final TextView title,
            final TextView subtitle, final RecyclerView list, final LineChart chart) {
        this.root = root;
        this.titleText = header;
        this.subtitleText = subtitle;
        this.list = list;
        this.chart = chart;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static CardChartBinding bind(View rootView) {
        int id;
        // On the first null lookup, the matching ID goes into id and the block is left, falling
        // through to the throw; if chartList and chart are both missing, only chartList is named.
        missingId: {
            int i0 = R.id.chartTitle;
            TextView h = rootView.findViewById(i0);
            if (h != null) {
                int i1 = R.id.metaSubtitle;
                TextView t = rootView.findViewById(i1);
                if (t != null) {
                    int i2 = R.id.valueText;
                    TextView s = rootView.findViewById(i2);
                    if (s != null) {
                        int i3 = R.id.chartList;
                        RecyclerView rc = rootView.findViewById(i3);
                        if (rc != null) {
                            int i4 = R.id.chart;
                            LineChart lc = rootView.findViewById(i4);
                            if (lc != null) {
                                // The cast requires the root to be a CardView; any other root type
                                // throws ClassCastException here.
                                return new CardChartBinding((CardView) rootView, h, t, s, rc, lc);
                            }
                            id = i4;
                            break missingId;
                        }
                        id = i3;
                        break missingId;
                    }
                    id = i2;
                    break missingId;
                }
                id = i1;
                break missingId;
            }
            id = i0;
        }
        // getResourceName turns the numeric ID into a full name of the form package:id/entry,
        // which makes the message readable.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout params, then adds the
     * view itself when attachToParent is true. Passing a null parent with attachToParent true
     * fails at addView. Because the view is added before bind runs, a bind failure leaves it
     * attached.
     */
    public static CardChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.card_chart, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
