/*
 * Binds a LinearLayout screen with a toolbar, an app bar, a frame container, a pull-to-refresh
 * list and two included sub-layouts. The inflate overloads create toolbar_refresh_binding_2 and
 * hand its root to bind. bind finds nine ids in a fixed order and reports the first missing one.
 * The constructor's parameters use the layout-side names but are stored under different public
 * field names, so changing either side means keeping that mapping in step.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;

public final class ToolbarRefreshBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout containerLayout;

  /**
   * This is a binding, not a view; it is built from the view with id header.
   */
  @NonNull
  public final LoadingStateBinding includedLogsEmptyState;

  /**
   * Built from the view with id footer.
   */
  @NonNull
  public final CollapsingToolbarBinding includedLogsSearch;

  /**
   * Filled from the content_layout lookup.
   */
  @NonNull
  public final LinearLayout levelHeaderLayout;

  /**
   * Filled from the icon lookup.
   */
  @NonNull
  public final ImageView levelOrderImageView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from the refresh_layout lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters map to fields as follows: frameContainer to containerLayout, header to
   * includedLogsEmptyState, footer to includedLogsSearch, contentLayout to levelHeaderLayout, icon
   * to levelOrderImageView and refreshLayout to swipeRefreshLayout.
   */
  private ToolbarRefreshBinding2(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout frameContainer, @NonNull LoadingStateBinding header,
      @NonNull CollapsingToolbarBinding footer, @NonNull LinearLayout contentLayout,
      @NonNull ImageView icon, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.containerLayout = frameContainer;
    this.includedLogsEmptyState = header;
    this.includedLogsSearch = footer;
    this.levelHeaderLayout = contentLayout;
    this.levelOrderImageView = icon;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. Nothing is attached, and the root's layout_ attributes get no layout
   * params from a parent.
   */
  @NonNull
  public static ToolbarRefreshBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRefreshBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.toolbar_refresh_binding_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRefreshBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the constructor call with id on the lookup that returned null; ids after it
    // are never searched.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // An exception from the included layout's bind propagates out of this method unchanged.
      LoadingStateBinding headerBinding = LoadingStateBinding.bind(header);

      id = R.id.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      CollapsingToolbarBinding footerBinding = CollapsingToolbarBinding.bind(footer);

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.icon;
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

      // toolbar is looked up last, so it is reported missing only when all eight earlier ids were
      // found.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ToolbarRefreshBinding2((LinearLayout) rootView, appBar, frameContainer,
          headerBinding, footerBinding, contentLayout, icon, recyclerView, refreshLayout, toolbar);
    }
    // Example: if header resolves but footer does not, id is R.id.footer and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
