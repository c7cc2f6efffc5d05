/*
 * Gives typed access to a coordinator-based screen with an app bar, a pull-to-refresh list and two
 * included sub-layouts, each exposed as its own binding. Only bind is offered, so the caller
 * supplies a root created elsewhere, and that root must be a NestedScrollCoordinatorLayout.
 * Lookups run in a fixed order, and the first missing id ends the search with a
 * NullPointerException that names it.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.NestedScrollCoordinatorLayout;

public final class CoordinatorRefreshBinding implements ViewBinding {
  @NonNull
  private final NestedScrollCoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * This is not a view but the binding built from the included header view, so the header's
   * children are reached through that binding's own fields.
   */
  @NonNull
  public final LoadingStateBinding header;

  /**
   * Built the same way from the view with id coordinator_footer.
   */
  @NonNull
  public final CollapsingToolbarBinding footer;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private; only bind calls it, after each argument has been found.
   */
  private CoordinatorRefreshBinding(@NonNull NestedScrollCoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LoadingStateBinding header,
      @NonNull CollapsingToolbarBinding footer, @NonNull LinearLayout contentLayout,
      @NonNull ImageView icon, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.header = header;
    this.footer = footer;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public NestedScrollCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorRefreshBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the constructor call and leaves id set to the lookup that returned null.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.coordinator_header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The include's root view must be found before its binding can be made. Any exception thrown
      // inside LoadingStateBinding.bind propagates unchanged instead of going through this
      // method's missing-id report.
      LoadingStateBinding headerBinding = LoadingStateBinding.bind(header);

      id = R.id.coordinator_footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // Same pattern as the header: the found view is handed to the included layout's own bind,
      // and exceptions from it propagate.
      CollapsingToolbarBinding footerBinding = CollapsingToolbarBinding.bind(footer);

      id = R.id.coordinator_content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is of another type.
      return new CoordinatorRefreshBinding((NestedScrollCoordinatorLayout) rootView, appBar,
          headerBinding, footerBinding, contentLayout, icon, recyclerView, refreshLayout);
    }
    // Example: if app_bar and coordinator_header resolve but coordinator_footer does not, id is
    // R.id.coordinator_footer here and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
