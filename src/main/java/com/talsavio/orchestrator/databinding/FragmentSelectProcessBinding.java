/*
 * Pulls the process picker's search include, app bar, list, refresh container and empty-state
 * include out of a root view into final fields. The two includes are exposed as nested bindings
 * built from the found views; the rest are the views themselves. bind either returns a complete
 * instance or throws, naming the first absent view.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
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
 * Typed view references for fragment_select_process.
 */
public final class FragmentSelectProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included search layout; its views are reached through it rather than
   * through findViewById on this root.
   */
  @NonNull
  public final IncludeSearchBinding includeSelectProcessSearch;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LoadingStateBinding includeSelectProcessEmptyState;

  private FragmentSelectProcessBinding(@NonNull LinearLayout rootView, @NonNull IncludeSearchBinding includeSelectProcessSearch, @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LoadingStateBinding includeSelectProcessEmptyState) {
    this.rootView = rootView;
    this.includeSelectProcessSearch = includeSelectProcessSearch;
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.includeSelectProcessEmptyState = includeSelectProcessEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectProcessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups start with the search include here, so if several views are missing, the one
    // reported is the earliest in this order.
    missingId: {
      id = R.id.includeSelectProcessSearch;
      View includeSelectProcessSearch = rootView.findViewById(id);
      if (includeSelectProcessSearch == null) {
        break missingId;
      }
      // Created immediately after its null check; the remaining lookups run only if this call
      // returns.
      IncludeSearchBinding binding_includeSelectProcessSearch = IncludeSearchBinding.bind(includeSelectProcessSearch);

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.includeSelectProcessEmptyState;
      View includeSelectProcessEmptyState = rootView.findViewById(id);
      if (includeSelectProcessEmptyState == null) {
        break missingId;
      }
      // This is the last lookup in the method, so the empty-state binding is built only after
      // every other view has been found.
      LoadingStateBinding binding_includeSelectProcessEmptyState = LoadingStateBinding.bind(includeSelectProcessEmptyState);

      // The argument order matches the constructor: search binding, app bar, list, refresh
      // container, empty-state binding.
      return new FragmentSelectProcessBinding((LinearLayout) rootView, binding_includeSelectProcessSearch, appBarLayout, recyclerView, swipeRefreshLayout, binding_includeSelectProcessEmptyState);
    }
    // For a layout without appBarLayout, id is R.id.appBarLayout at this point and the message
    // carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
