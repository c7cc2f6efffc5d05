/*
 * Wraps the alerts dashboard item layout: a LinearLayout holding a RecyclerView and three
 * TextViews. Both inflate overloads end in bind. bind looks the four views up in a fixed order and
 * fails on the first one missing, so every instance has all its references non-null.
 */
package com.talsavio.orchestrator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for dashboard_item_alerts.
 */
public final class DashboardItemAlertsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView alertsRecyclerView;

  @NonNull
  public final TextView dashboardAlertsTitleTextView;

  @NonNull
  public final TextView emptyStateTextView;

  @NonNull
  public final TextView errorTextView;

  private DashboardItemAlertsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView alertsRecyclerView, @NonNull TextView dashboardAlertsTitleTextView, @NonNull TextView emptyStateTextView, @NonNull TextView errorTextView) {
    this.rootView = rootView;
    this.alertsRecyclerView = alertsRecyclerView;
    this.dashboardAlertsTitleTextView = dashboardAlertsTitleTextView;
    this.emptyStateTextView = emptyStateTextView;
    this.errorTextView = errorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static DashboardItemAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. The parent, if given, only supplies layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dashboard_item_alerts, parent, false);
    // With attachToParent true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout missing any of the four ids fails right
    // after inflation.
    return bind(root);
  }

  @NonNull
  public static DashboardItemAlertsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order alertsRecyclerView, title, empty state, error. The first missing
    // view is the one named in the exception.
    missingId: {
      id = R.id.alertsRecyclerView;
      RecyclerView alertsRecyclerView = rootView.findViewById(id);
      if (alertsRecyclerView == null) {
        break missingId;
      }

      id = R.id.dashboardAlertsTitleTextView;
      TextView dashboardAlertsTitleTextView = rootView.findViewById(id);
      if (dashboardAlertsTitleTextView == null) {
        break missingId;
      }

      id = R.id.emptyStateTextView;
      TextView emptyStateTextView = rootView.findViewById(id);
      if (emptyStateTextView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = rootView.findViewById(id);
      if (errorTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DashboardItemAlertsBinding((LinearLayout) rootView, alertsRecyclerView, dashboardAlertsTitleTextView, emptyStateTextView, errorTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
