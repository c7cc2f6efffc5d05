/*
 * Wraps an already inflated LinearLayout screen made of an app bar, two included headers, a
 * RecyclerView and a SwipeRefreshLayout, giving a typed, non-null field for each. bind looks up
 * every child by ID in a fixed order and wraps the two headers in their own binding classes. Only
 * then does it call the private constructor, so an instance exists only when all five children
 * were found.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;

public final class AppBarListBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds the view with ID toolbarHeader wrapped by LoadingStateBinding.bind, so that header's own
   * children are resolved when this binding is built.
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
  private final LinearLayout rootView;

  private AppBarListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull LoadingStateBinding toolbarHeader, @NonNull CollapsingToolbarBinding searchHeader,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbarHeader = toolbarHeader;
    this.searchHeader = searchHeader;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each step stores its ID in id and then breaks out of the labeled block when the lookup returns
   * null. The code after the block turns that ID into its resource name, so the message names the
   * first missing view, for example swipe_container when only the refresh layout is absent.
   */
  @NonNull
  public static AppBarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarHeader;
      View toolbarHeader = rootView.findViewById(id);
      if (toolbarHeader == null) {
        break missingId;
      }
      // The nested bind runs right after the null check, so anything it throws comes before the
      // later IDs here are looked up.
      LoadingStateBinding binding_toolbarHeader = LoadingStateBinding.bind(toolbarHeader);

      id = R.id.searchHeader;
      View searchHeader = rootView.findViewById(id);
      if (searchHeader == null) {
        break missingId;
      }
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

      // The cast requires the given root to be a LinearLayout; any other root type fails with
      // ClassCastException even when every child was found.
      return new AppBarListBinding((LinearLayout) rootView, appBarLayout, binding_toolbarHeader,
          binding_searchHeader, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
