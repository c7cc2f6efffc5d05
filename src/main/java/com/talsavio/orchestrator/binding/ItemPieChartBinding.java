/*
 * Wraps the item_pie_chart layout, whose LinearLayout root holds two MPAndroidChart PieCharts, a
 * PieChartLegendView, views for the empty, error and loading states, and a title. Both inflate
 * methods end in bind, which looks up all ten children in a fixed order and builds the binding
 * only when every lookup succeeds. A missing child stops the scan at that point and raises a
 * NullPointerException naming it. A layout that drops any one of these views therefore cannot be
 * bound, even if a screen never shows that view.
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
import androidx.viewbinding.ViewBinding;
import com.github.mikephil.charting.charts.PieChart;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.PieChartLegendView;

/**
 * Typed view references for item_pie_chart.
 */
public final class ItemPieChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * There are two PieChart fields, pieChart and dashboardPieChart, and each is looked up under its
   * own id.
   */
  @NonNull
  public final PieChart pieChart;

  /**
   * The view under statRowWrapper must be a PieChartLegendView or a subclass, or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final PieChartLegendView statRowWrapper;

  @NonNull
  public final TextView chartEmptyStateTextView;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView chartErrorTextView;

  @NonNull
  public final Button emptyButton;

  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final PieChart dashboardPieChart;

  private ItemPieChartBinding(@NonNull LinearLayout rootView, @NonNull PieChart pieChart, @NonNull PieChartLegendView statRowWrapper, @NonNull TextView chartEmptyStateTextView, @NonNull LinearLayout emptyStateLayout, @NonNull TextView chartErrorTextView, @NonNull Button emptyButton, @NonNull ImageView emptyImageView, @NonNull ProgressBar progressBar, @NonNull TextView titleTextView, @NonNull PieChart dashboardPieChart) {
    this.rootView = rootView;
    this.pieChart = pieChart;
    this.statRowWrapper = statRowWrapper;
    this.chartEmptyStateTextView = chartEmptyStateTextView;
    this.emptyStateLayout = emptyStateLayout;
    this.chartErrorTextView = chartErrorTextView;
    this.emptyButton = emptyButton;
    this.emptyImageView = emptyImageView;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
    this.dashboardPieChart = dashboardPieChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPieChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPieChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Attaching, if requested, comes next and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_pie_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPieChartBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each of the ten lookups, so after a break it holds the first missing
    // child. For example, with emptyButton absent, the first five lookups succeed, id is left on
    // emptyButton, and the last four are never made.
    missingId: {
      id = R.id.pieChart;
      PieChart pieChart = rootView.findViewById(id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.statRowWrapper;
      PieChartLegendView statRowWrapper = rootView.findViewById(id);
      if (statRowWrapper == null) {
        break missingId;
      }

      id = R.id.chartEmptyStateTextView;
      TextView chartEmptyStateTextView = rootView.findViewById(id);
      if (chartEmptyStateTextView == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = rootView.findViewById(id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.chartErrorTextView;
      TextView chartErrorTextView = rootView.findViewById(id);
      if (chartErrorTextView == null) {
        break missingId;
      }

      id = R.id.emptyButton;
      Button emptyButton = rootView.findViewById(id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.emptyImageView;
      ImageView emptyImageView = rootView.findViewById(id);
      if (emptyImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // dashboardPieChart is the last lookup, so it is checked only once all nine other children
      // have been found.
      id = R.id.dashboardPieChart;
      PieChart dashboardPieChart = rootView.findViewById(id);
      if (dashboardPieChart == null) {
        break missingId;
      }

      // The arguments follow the constructor order, which matches the lookup order. Several share
      // the TextView type, so a swapped pair would still compile.
      return new ItemPieChartBinding((LinearLayout) rootView, pieChart, statRowWrapper, chartEmptyStateTextView, emptyStateLayout, chartErrorTextView, emptyButton, emptyImageView, progressBar, titleTextView, dashboardPieChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
