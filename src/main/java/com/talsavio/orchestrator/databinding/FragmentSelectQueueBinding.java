/*
 * Binds the queue picker's list, app bar and refresh container from a root view, and wraps two
 * included layouts in nested bindings. bind checks the views in order, stops at the first absent
 * one, and builds the instance only when all are present.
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
 * Typed view references for fragment_select_queue.
 */
public final class FragmentSelectQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final IncludeSearchBinding includedSelectQueueSearch;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * searchBar holds a LoadingStateBinding built from the view with id searchBar; the search
   * include is held by includedSelectQueueSearch.
   */
  @NonNull
  public final LoadingStateBinding searchBar;

  private FragmentSelectQueueBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull AppBarLayout appBar, @NonNull IncludeSearchBinding includedSelectQueueSearch, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LoadingStateBinding searchBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.appBar = appBar;
    this.includedSelectQueueSearch = includedSelectQueueSearch;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectQueueBinding bind(@NonNull View rootView) {
    int id;
    // Each failing lookup leaves id set to its own identifier before breaking out, so the error
    // path below knows which view was missing.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.includedSelectQueueSearch;
      View includedSelectQueueSearch = rootView.findViewById(id);
      if (includedSelectQueueSearch == null) {
        break missingId;
      }
      // The nested search binding is built before swipeRefreshLayout is searched, so an exception
      // from it ends bind at this line.
      IncludeSearchBinding binding_includedSelectQueueSearch = IncludeSearchBinding.bind(includedSelectQueueSearch);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.searchBar;
      View searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }
      // Built from the view under R.id.searchBar, this binding is passed as the last constructor
      // argument.
      LoadingStateBinding binding_searchBar = LoadingStateBinding.bind(searchBar);

      return new FragmentSelectQueueBinding((LinearLayout) rootView, recyclerView, appBar, binding_includedSelectQueueSearch, swipeRefreshLayout, binding_searchBar);
    }
    // Example: with searchBar absent but the earlier four views present, id is R.id.searchBar here
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
