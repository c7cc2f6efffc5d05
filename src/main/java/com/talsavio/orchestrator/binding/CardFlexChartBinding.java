/*
 * Binds a CardView root holding a line chart, a FlexboxLayout and text views, either from an
 * existing view or after inflating card_flex_chart. bind requires six children in this order:
 * headerText, flexTitle, flexSubtitle, badgesFlex, flexChart, valueText. It throws naming the
 * first one that is missing. The public fields keep the chart and two of the text views.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.flexbox.FlexboxLayout;
import com.talsavio.orchestrator.R;

/**
 * View binding for a card with a line chart and a flexbox of badges.
 */
public final class CardFlexChartBinding implements ViewBinding {
    private final CardView root;

    /**
     * Holds the LineChart found under R.id.flexChart.
     */
    public final LineChart transactionsLineChart;

    /**
     * Holds the TextView found under R.id.flexTitle.
     */
    public final TextView transactionChartTextView;

    /**
     * Holds the TextView found under R.id.flexSubtitle.
     */
    public final TextView transactionErrorTextView;

    private CardFlexChartBinding(final CardView root, final TextView headerText, final TextView titleText,
            final TextView subtitleText, final FlexboxLayout badges, final LineChart chart,
            final TextView valueText) {
        this.root = root;
        this.transactionChartTextView = titleText;
        this.transactionErrorTextView = subtitleText;
        this.transactionsLineChart = chart;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static CardFlexChartBinding bind(View rootView) {
        int id;
        // All six IDs must resolve, even though only three views reach public fields. A layout
        // without badgesFlex fails here with that ID named, and flexChart and valueText are never
        // looked up.
        missingId: {
            int i0 = R.id.headerText;
            TextView h = rootView.findViewById(i0);
            if (h != null) {
                int i1 = R.id.flexTitle;
                TextView title = rootView.findViewById(i1);
                if (title != null) {
                    int i2 = R.id.flexSubtitle;
                    TextView subtitle = rootView.findViewById(i2);
                    if (subtitle != null) {
                        int i3 = R.id.badgesFlex;
                        FlexboxLayout fx = rootView.findViewById(i3);
                        if (fx != null) {
                            int i4 = R.id.flexChart;
                            LineChart lc = rootView.findViewById(i4);
                            if (lc != null) {
                                int i5 = R.id.valueText;
                                TextView ft = rootView.findViewById(i5);
                                if (ft != null) {
                                    // The cast requires the root to be a CardView; any other root
                                    // type throws ClassCastException even after all six children
                                    // are found.
                                    return new CardFlexChartBinding((CardView) rootView, h, title, subtitle, fx, lc, ft);
                                }
                                id = i5;
                                break missingId;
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
        // The full resource name of the first missing ID becomes the end of the exception message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates unattached so the parent only supplies layout params, adds the view when
     * attachToParent is true, then binds. Setting attachToParent with a null parent fails at
     * addView, and a bind failure leaves the added view inside the parent.
     */
    public static CardFlexChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.card_flex_chart, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
