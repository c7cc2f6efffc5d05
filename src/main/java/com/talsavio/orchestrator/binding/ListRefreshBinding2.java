/*
 * Gives typed access to a coordinator-based list screen with an app bar, an included header and
 * footer, a content row, an icon and a pull-to-refresh RecyclerView. Only bind is offered, and its
 * root must be a NestedScrollCoordinatorLayout. Besides the AppBarLayout with id app_bar, bind
 * also requires a LinearLayout with id appbar. Lookups run in a fixed order, and the first missing
 * id is reported by name.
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

public final class ListRefreshBinding2 implements ViewBinding {
  @NonNull
  private final NestedScrollCoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LoadingStateBinding header;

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
   * Private; reached only from bind, after every argument has been found.
   */
  private ListRefreshBinding2(@NonNull NestedScrollCoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout appbar,
      @NonNull LoadingStateBinding header, @NonNull CollapsingToolbarBinding footer,
      @NonNull LinearLayout contentLayout, @NonNull ImageView icon,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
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
  public static ListRefreshBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past the constructor call, with id holding the lookup that returned null.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // This id differs from app_bar above only by the underscore, and both lookups must succeed.
      id = R.id.appbar;
      LinearLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.list_header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // An exception from the included header's bind propagates unchanged rather than producing
      // the missing-id message.
      LoadingStateBinding headerBinding = LoadingStateBinding.bind(header);

      id = R.id.list_footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The same applies to the footer's binding.
      CollapsingToolbarBinding footerBinding = CollapsingToolbarBinding.bind(footer);

      id = R.id.list_content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.list_icon;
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
      return new ListRefreshBinding2((NestedScrollCoordinatorLayout) rootView, appBar, appbar,
          headerBinding, footerBinding, contentLayout, icon, recyclerView, refreshLayout);
    }
    // Example: if every id resolves except list_icon, id is R.id.list_icon here and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
