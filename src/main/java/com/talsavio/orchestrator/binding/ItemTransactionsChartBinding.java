/*
 * Binds the item_transactions_chart layout: a LineChart from the MPAndroidChart library, two
 * TextViews and a ProgressBar inside a LinearLayout root. inflate produces the tree, and bind
 * resolves these four children in order and throws on the first absent one, so a returned binding
 * always carries all four.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.github.mikephil.charting.charts.LineChart;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_transactions_chart.
 */
public final class ItemTransactionsChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The chart widget is found by id like any platform view; its class must match LineChart or the
   * typed lookup in bind throws.
   */
  @NonNull
  public final LineChart transactionsLineChart;

  @NonNull
  public final TextView transactionChartTextView;

  @NonNull
  public final TextView intervalTextView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemTransactionsChartBinding(@NonNull LinearLayout rootView, @NonNull LineChart transactionsLineChart, @NonNull TextView transactionChartTextView, @NonNull TextView intervalTextView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.transactionsLineChart = transactionsLineChart;
    this.transactionChartTextView = transactionChartTextView;
    this.intervalTextView = intervalTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionsChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller can add getRoot to a
    // container afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionsChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_transactions_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionsChartBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, on a break, it still names the view that was not
    // found.
    missingId: {
      id = R.id.transactionsLineChart;
      LineChart transactionsLineChart = rootView.findViewById(id);
      if (transactionsLineChart == null) {
        break missingId;
      }

      id = R.id.transactionChartTextView;
      TextView transactionChartTextView = rootView.findViewById(id);
      if (transactionChartTextView == null) {
        break missingId;
      }

      id = R.id.intervalTextView;
      TextView intervalTextView = rootView.findViewById(id);
      if (intervalTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemTransactionsChartBinding((LinearLayout) rootView, transactionsLineChart, transactionChartTextView, intervalTextView, progressBar);
    }
    // getResourceName turns the numeric id into its readable resource name for the message, for
    // example package:id/progressBar when the ProgressBar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
