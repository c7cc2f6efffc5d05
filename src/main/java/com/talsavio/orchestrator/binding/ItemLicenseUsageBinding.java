/*
 * Wraps item_license_usage, which holds a LineChart, a caption TextView, a RecyclerView list and a
 * transactions title TextView under a LinearLayout root. inflate builds the tree and hands it to
 * bind, which resolves the four views in the order chart, caption, list, title. The first one
 * missing stops the lookup, and its resource name goes into a NullPointerException.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.github.mikephil.charting.charts.LineChart;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_license_usage.
 */
public final class ItemLicenseUsageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineChart usageLineChart;

  @NonNull
  public final TextView chartTextView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView transactionsTitleTextView;

  private ItemLicenseUsageBinding(@NonNull LinearLayout rootView, @NonNull LineChart usageLineChart, @NonNull TextView chartTextView, @NonNull RecyclerView list, @NonNull TextView transactionsTitleTextView) {
    this.rootView = rootView;
    this.usageLineChart = usageLineChart;
    this.chartTextView = chartTextView;
    this.list = list;
    this.transactionsTitleTextView = transactionsTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLicenseUsageBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone variant: no parent, no attachment and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLicenseUsageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_license_usage, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLicenseUsageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The chart is checked first, so with several views absent the message names usageLineChart.
      id = R.id.usageLineChart;
      LineChart usageLineChart = rootView.findViewById(id);
      if (usageLineChart == null) {
        break missingId;
      }

      id = R.id.chartTextView;
      TextView chartTextView = rootView.findViewById(id);
      if (chartTextView == null) {
        break missingId;
      }

      id = R.id.list;
      // A view of another type under R.id.list throws ClassCastException at this assignment rather
      // than the missing-view error.
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.transactionsTitleTextView;
      TextView transactionsTitleTextView = rootView.findViewById(id);
      if (transactionsTitleTextView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root cast throws ClassCastException for a
      // root that is not a LinearLayout.
      return new ItemLicenseUsageBinding((LinearLayout) rootView, usageLineChart, chartTextView, list, transactionsTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
