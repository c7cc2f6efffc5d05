/*
 * Binds the queues list screen, which has a queue-name header with its sort icon, an included
 * search layout, a swipe-refresh container, an app bar, a recycler list and an included
 * empty-state layout. bind resolves these ids in that order and turns each included root into a
 * nested binding as soon as it is found. It builds the instance only if every id resolves, and a
 * missing view makes it throw with that view's resource name.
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
 * Typed view references for fragment_queues.
 */
public final class FragmentQueuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout queueNameHeader;

  @NonNull
  public final ImageView queueNameSortImageView;

  /**
   * Nested binding that wraps the included search layout's root; the search widgets are accessed
   * through it.
   */
  @NonNull
  public final IncludeSearchBinding includedQueuesSearch;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding that wraps the included empty-state layout's root.
   */
  @NonNull
  public final LoadingStateBinding includedQueuesEmptyState;

  private FragmentQueuesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout queueNameHeader, @NonNull ImageView queueNameSortImageView, @NonNull IncludeSearchBinding includedQueuesSearch, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull AppBarLayout appBar, @NonNull RecyclerView recyclerView, @NonNull LoadingStateBinding includedQueuesEmptyState) {
    this.rootView = rootView;
    this.queueNameHeader = queueNameHeader;
    this.queueNameSortImageView = queueNameSortImageView;
    this.includedQueuesSearch = includedQueuesSearch;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.includedQueuesEmptyState = includedQueuesEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueuesBinding bind(@NonNull View rootView) {
    int id;
    // A break from anywhere in this block skips the return and falls to the throw, carrying the id
    // that was last assigned.
    missingId: {
      id = R.id.queueNameHeader;
      LinearLayout queueNameHeader = rootView.findViewById(id);
      if (queueNameHeader == null) {
        break missingId;
      }

      id = R.id.queueNameSortImageView;
      ImageView queueNameSortImageView = rootView.findViewById(id);
      if (queueNameSortImageView == null) {
        break missingId;
      }

      id = R.id.includedQueuesSearch;
      // Only the include's root is found here, typed as View; IncludeSearchBinding.bind resolves
      // what lies inside it.
      View includedQueuesSearch = rootView.findViewById(id);
      if (includedQueuesSearch == null) {
        break missingId;
      }
      IncludeSearchBinding binding_includedQueuesSearch = IncludeSearchBinding.bind(includedQueuesSearch);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // If several descendants carry this id, findViewById returns the first match in the tree
      // under rootView.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.includedQueuesEmptyState;
      View includedQueuesEmptyState = rootView.findViewById(id);
      if (includedQueuesEmptyState == null) {
        break missingId;
      }
      LoadingStateBinding binding_includedQueuesEmptyState = LoadingStateBinding.bind(includedQueuesEmptyState);

      // The cast assumes a LinearLayout root; a different root type throws ClassCastException at
      // this point.
      return new FragmentQueuesBinding((LinearLayout) rootView, queueNameHeader, queueNameSortImageView, binding_includedQueuesSearch, swipeRefreshLayout, appBar, recyclerView, binding_includedQueuesEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with the app bar absent, the text ends in id/appBar after the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
