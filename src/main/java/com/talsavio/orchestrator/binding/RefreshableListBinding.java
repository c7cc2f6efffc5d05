/*
 * Binds a CoordinatorLayout screen holding an app bar, a swipe-refresh container, a RecyclerView
 * and two included layouts, each included layout wrapped in its own nested binding. There is no
 * inflate method, so callers pass an already inflated root to bind. Lookups run in the order
 * app_bar, empty_state, list_header, recycler_view, refresh_layout, and the first absent one ends
 * the search with an exception naming it.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;

public final class RefreshableListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintRowBinding emptyState;

  @NonNull
  public final CollapsingToolbarBinding listHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private RefreshableListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintRowBinding emptyState,
      @NonNull CollapsingToolbarBinding listHeader, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyState = emptyState;
    this.listHeader = listHeader;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshableListBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so the first missing view can be named.
    int id;
    // A break leaves id on the ID just searched for, which the throw below turns into a resource
    // name; the success path returns from inside the block.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_state;
      View emptyState = rootView.findViewById(R.id.empty_state);
      if (emptyState == null) {
        break missingId;
      }
      // The empty-state view is wrapped by ConstraintRowBinding.bind before list_header is looked
      // up. Any checks that call makes therefore run ahead of the remaining lookups here.
      ConstraintRowBinding binding_emptyState = ConstraintRowBinding.bind(emptyState);

      id = R.id.list_header;
      View listHeader = rootView.findViewById(R.id.list_header);
      if (listHeader == null) {
        break missingId;
      }
      // The header view is wrapped likewise, after the empty state and before recycler_view is
      // searched.
      CollapsingToolbarBinding binding_listHeader = CollapsingToolbarBinding.bind(listHeader);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout, or it throws ClassCastException.
      return new RefreshableListBinding((CoordinatorLayout) rootView, appBar, binding_emptyState,
          binding_listHeader, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
