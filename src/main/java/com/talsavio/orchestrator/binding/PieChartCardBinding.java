/*
 * Binds the pie_chart_card layout, a CardView containing two texts, an action button, an icon, a
 * LinearLayout chart container, a PieChart, a progress bar, a PieChartLegendView and a footer
 * text. inflate creates the layout and passes its root to bind. bind looks up nine IDs in a fixed
 * order; the first one not found stops the lookup and is named in a NullPointerException. When all
 * nine are present, each found view is stored in its own public field.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.PieChartLegendView;

public final class PieChartCardBinding implements ViewBinding {
    private final CardView rootView;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final Button actionButton;

    public final ImageView icon;

    public final LinearLayout container;

    public final PieChart chart;

    public final ProgressBar progressBar;

    public final PieChartLegendView legend;

    public final TextView footerText;

    private PieChartCardBinding(CardView rootView, TextView primaryText,
            TextView secondaryText, Button actionButton, ImageView icon,
            LinearLayout container, PieChart chart, ProgressBar progressBar,
            PieChartLegendView legend, TextView footerText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.actionButton = actionButton;
        this.icon = icon;
        this.container = container;
        this.chart = chart;
        this.progressBar = progressBar;
        this.legend = legend;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PieChartCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so it returns the card root. The later addView needs
        // a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.pie_chart_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PieChartCardBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        // Control leaves this block either through the return below or through a break; only a
        // break reaches the throw, with id naming the failed lookup. For example, if both icon and
        // chart are absent, id is icon's ID when the break happens, so only icon is reported.
        missingId: {
            id = R.id.primary_text;
            TextView primaryText = rootView.findViewById(id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView secondaryText = rootView.findViewById(id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.action_button;
            Button actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.chart_container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.chart;
            PieChart chart = rootView.findViewById(id);
            if (chart == null) {
                break missingId;
            }

            // The ID names progress_bar and footer_text also appear in other bindings in this
            // package. findViewById searches only below rootView, so each binding resolves the
            // view in its own layout.
            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.legend;
            // The generic findViewById casts on assignment, so a view of another class under
            // legend throws ClassCastException here rather than failing the null check.
            PieChartLegendView legend = rootView.findViewById(id);
            if (legend == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }

            // The cast to CardView throws ClassCastException if the root is not a card, and only
            // after all nine lookups succeed.
            return new PieChartCardBinding((CardView) rootView, primaryText, secondaryText,
                    actionButton, icon, container, chart, progressBar, legend, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
