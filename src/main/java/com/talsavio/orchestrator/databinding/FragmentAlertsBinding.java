/*
 * Binds the alerts screen layout: a LinearLayout root with an app bar, a severity header and sort
 * icon, a pull-to-refresh list, one included loading-state layout and two included search layouts.
 * bind looks up the eight ids in a fixed order and wraps each include root in its own binding as
 * soon as it is found. It throws a NullPointerException naming the first id missing. The
 * constructor only stores what bind produced.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.IncludeSearchBinding;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

/**
 * Typed view references for fragment_alerts.
 */
public final class FragmentAlertsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alertsSeverityHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView alertsSeveritySortImageView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Both this field and searchInclude are IncludeSearchBinding instances, each built from a
   * separate include root.
   */
  @NonNull
  public final IncludeSearchBinding includedAlertsSearch;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LoadingStateBinding includedAlertsEmptyState;

  /**
   * The second search binding, built from the searchInclude id.
   */
  @NonNull
  public final IncludeSearchBinding searchInclude;

  private FragmentAlertsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout alertsSeverityHeader, @NonNull RecyclerView recyclerView, @NonNull ImageView alertsSeveritySortImageView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull IncludeSearchBinding includedAlertsSearch, @NonNull AppBarLayout appBar, @NonNull LoadingStateBinding includedAlertsEmptyState, @NonNull IncludeSearchBinding searchInclude) {
    this.rootView = rootView;
    this.alertsSeverityHeader = alertsSeverityHeader;
    this.recyclerView = recyclerView;
    this.alertsSeveritySortImageView = alertsSeveritySortImageView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.includedAlertsSearch = includedAlertsSearch;
    this.appBar = appBar;
    this.includedAlertsEmptyState = includedAlertsEmptyState;
    this.searchInclude = searchInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertsBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so the message after a break names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.alertsSeverityHeader;
      LinearLayout alertsSeverityHeader = rootView.findViewById(id);
      if (alertsSeverityHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.alertsSeveritySortImageView;
      ImageView alertsSeveritySortImageView = rootView.findViewById(id);
      if (alertsSeveritySortImageView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The first include root. A null here stops bind before any IncludeSearchBinding is created.
      id = R.id.includedAlertsSearch;
      View includedAlertsSearch = rootView.findViewById(id);
      if (includedAlertsSearch == null) {
        break missingId;
      }
      // Runs before appBar and the later ids are checked, so an exception from the included
      // binding takes precedence over a view missing further down.
      IncludeSearchBinding binding_includedAlertsSearch = IncludeSearchBinding.bind(includedAlertsSearch);

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.includedAlertsEmptyState;
      View includedAlertsEmptyState = rootView.findViewById(id);
      if (includedAlertsEmptyState == null) {
        break missingId;
      }
      // Same pattern for the loading-state include: it is found as a View, then bound.
      LoadingStateBinding binding_includedAlertsEmptyState = LoadingStateBinding.bind(includedAlertsEmptyState);

      id = R.id.searchInclude;
      View searchInclude = rootView.findViewById(id);
      if (searchInclude == null) {
        break missingId;
      }
      // The second search include is bound only after all earlier lookups and bindings have
      // succeeded.
      IncludeSearchBinding binding_searchInclude = IncludeSearchBinding.bind(searchInclude);

      // The LinearLayout cast on the root throws ClassCastException for any other root type.
      return new FragmentAlertsBinding((LinearLayout) rootView, alertsSeverityHeader, recyclerView, alertsSeveritySortImageView, swipeRefreshLayout, binding_includedAlertsSearch, appBar, binding_includedAlertsEmptyState, binding_searchInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
