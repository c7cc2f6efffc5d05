/*
 * Builds the holder for the main activity layout, whose root is a DrawerLayout. bind checks plain
 * views by id; for the two included sections it finds their root view and passes it to
 * IncludedNavHeaderBinding.bind and ToolbarBinding.bind, nesting those holders as fields. Lookups
 * run in a fixed order, and the first missing id stops the process with a NullPointerException
 * naming it. The content container and navigation view must exist but are not kept, and drawer
 * refers to the same object as the root.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.talsavio.orchestrator.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final DrawerLayout drawer;

  /**
   * Filled from the nav_header include. The header's views are reached through this field name.
   */
  @NonNull
  public final IncludedNavHeaderBinding drawerListLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ToolbarBinding navFooter;

  private MainActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull FragmentContainerView contentContainer,
      @NonNull DrawerLayout drawer, @NonNull IncludedNavHeaderBinding navHeader,
      @NonNull FloatingActionButton fab, @NonNull ToolbarBinding navFooter,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.drawer = drawer;
    this.drawerListLayout = navHeader;
    this.fab = fab;
    this.navFooter = navFooter;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached layout, the same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind receives the DrawerLayout root itself. addView then needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = rootView.findViewById(id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.content_container;
      FragmentContainerView contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // The drawer is the root itself, cast rather than looked up. A root that is not a
      // DrawerLayout throws ClassCastException here, before nav_header is searched.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.nav_header;
      View navHeaderView = rootView.findViewById(id);
      if (navHeaderView == null) {
        break missingId;
      }
      // Anything the nested bind throws propagates straight out, skipping the fab, nav_footer and
      // nav_view checks that follow.
      IncludedNavHeaderBinding binding_navHeader = IncludedNavHeaderBinding.bind(navHeaderView);

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.nav_footer;
      View navFooterView = rootView.findViewById(id);
      if (navFooterView == null) {
        break missingId;
      }
      // As with the header, the nested bind runs before nav_view is searched. A failure inside it
      // is reported ahead of a missing nav_view.
      ToolbarBinding binding_navFooter = ToolbarBinding.bind(navFooterView);

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      return new MainActivityBinding((DrawerLayout) rootView, bottomNav, contentContainer, drawer,
          binding_navHeader, fab, binding_navFooter, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
