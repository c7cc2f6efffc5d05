/*
 * Wraps an already inflated CoordinatorLayout screen with an app bar, two included headers, a
 * RecyclerView and a SwipeRefreshLayout. It resolves the same set of children as the LinearLayout
 * variant, but the header IDs here are toolbar_header and search_header with underscores. bind
 * checks each ID in turn, binds the headers through their own classes, and builds the instance
 * only when all five were found.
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

public final class CoordinatorAppBarBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds the toolbar_header view wrapped by LoadingStateBinding, so its inner views come through
   * that object instead of through this class.
   */
  @NonNull
  public final LoadingStateBinding toolbarHeader;

  @NonNull
  public final CollapsingToolbarBinding searchHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  private final CoordinatorLayout rootView;

  private CoordinatorAppBarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LoadingStateBinding toolbarHeader,
      @NonNull CollapsingToolbarBinding searchHeader, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbarHeader = toolbarHeader;
    this.searchHeader = searchHeader;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method, so this binding only wraps a root that something else has already
   * inflated.
   */
  @NonNull
  public static CoordinatorAppBarBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup; a null result breaks out of the labeled block, and
    // the message below turns that ID into its resource name.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_header;
      View toolbarHeader = rootView.findViewById(id);
      if (toolbarHeader == null) {
        break missingId;
      }
      // The nested bind runs right after the null check, so anything it throws comes before
      // recycler_view and swipe_container are checked.
      LoadingStateBinding binding_toolbarHeader = LoadingStateBinding.bind(toolbarHeader);

      id = R.id.search_header;
      View searchHeader = rootView.findViewById(id);
      if (searchHeader == null) {
        break missingId;
      }
      // The search header gets the same treatment through CollapsingToolbarBinding.
      CollapsingToolbarBinding binding_searchHeader = CollapsingToolbarBinding.bind(searchHeader);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; a root of any other type throws
      // ClassCastException.
      return new CoordinatorAppBarBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_toolbarHeader, binding_searchHeader, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
