/*
 * Binds the linechart_card layout, a CardView holding a title, a progress bar, a subtitle, a
 * FlexboxLayout legend container, a LineChart and a footer text. inflate creates the layout and
 * hands its root to bind. bind looks up the six IDs in order and throws naming the first absent
 * one; otherwise it builds the binding. The title, progress bar, subtitle and chart are exposed as
 * public fields.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.flexbox.FlexboxLayout;
import com.talsavio.orchestrator.R;

public final class LineChartCardBinding implements ViewBinding {
    private final CardView rootView;

    public final TextView title;

    public final ProgressBar progressBar;

    public final TextView subtitle;

    public final LineChart chart;

    private LineChartCardBinding(CardView rootView, TextView title, ProgressBar progressBar,
            TextView subtitle, FlexboxLayout legendContainer, LineChart chart,
            TextView footerText) {
        this.rootView = rootView;
        this.title = title;
        this.progressBar = progressBar;
        this.subtitle = subtitle;
        this.chart = chart;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LineChartCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the inflater returns the card root for bind. The optional addView
        // afterwards requires a non-null parent.
        View root = inflater.inflate(R.layout.linechart_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineChartCardBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        // Each break leaves this block with id holding the lookup that returned null, so the throw
        // below names exactly that view.
        missingId: {
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.legend_container;
            // findViewById is generic, so this assignment casts the result to FlexboxLayout. A
            // view of a different class under legend_container throws ClassCastException here
            // instead of being reported as missing.
            FlexboxLayout legendContainer = rootView.findViewById(id);
            if (legendContainer == null) {
                break missingId;
            }

            id = R.id.line_chart;
            LineChart chart = rootView.findViewById(id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.chart_footer_text;
            TextView footerText = rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }

            // The cast to CardView runs only after all six lookups pass, and it throws
            // ClassCastException if the root is another type.
            return new LineChartCardBinding((CardView) rootView, title, progressBar, subtitle,
                    legendContainer, chart, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
