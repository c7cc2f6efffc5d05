/*
 * Binds a CoordinatorLayout root for the user picker. The root holds an app bar, an empty-state
 * include, a search include, a list and a SwipeRefreshLayout. bind looks these up in that order
 * inside a labelled block and wraps each include as soon as it is found. The first missing id
 * breaks to a NullPointerException that names it.
 */
package com.talsavio.orchestrator.databinding;

import com.talsavio.orchestrator.binding.IncludeSearchBinding;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;

public final class FragmentSelectUsersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LoadingStateBinding includeSelectUsersEmptyState;

  @NonNull
  public final IncludeSearchBinding includeSelectUsersSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The header argument is stored as includeSelectUsersEmptyState and progress as
   * includeSelectUsersSearch; swapping them would not compile because their types differ.
   */
  private FragmentSelectUsersBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LoadingStateBinding header, @NonNull IncludeSearchBinding progress,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.includeSelectUsersEmptyState = header;
    this.includeSelectUsersSearch = progress;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectUsersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id looked up is appBarLayout, while the field that exposes the view is named appBar.
      id = R.id.appBarLayout;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.includeSelectUsersEmptyState;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The include is bound before the next id is checked, so an error from
      // LoadingStateBinding.bind comes before any check on the search, list or refresh views.
      LoadingStateBinding headerBinding = LoadingStateBinding.bind(header);

      id = R.id.includeSelectUsersSearch;
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      IncludeSearchBinding progressBinding = IncludeSearchBinding.bind(progress);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout is unchecked and runs only after all five lookups have
      // succeeded.
      return new FragmentSelectUsersBinding((CoordinatorLayout) rootView, appBar, headerBinding,
          progressBinding, recyclerView, swipeRefresh);
    }
    // The label and this local String share the name missingId; labels and variables live in
    // separate namespaces, so this compiles.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
