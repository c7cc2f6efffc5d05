/*
 * Binds the main screen hierarchy, rooted at a NestedScrollCoordinatorLayout, to typed fields.
 * bind looks up sixteen IDs in a fixed order and wraps two of them, the included header and footer
 * layouts, in LoadingStateBinding and CollapsingToolbarBinding. It then passes everything to the
 * private constructor. bind is the only factory, so callers must supply an already inflated root.
 * A missing view aborts with a NullPointerException naming the first ID that was not found.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView;
import com.talsavio.orchestrator.presentation.ui.views.NestedScrollCoordinatorLayout;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  private final NestedScrollCoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Wraps the include whose ID is footer.
   */
  @NonNull
  public final CollapsingToolbarBinding footer;

  /**
   * Wraps the include found under the ID mainHeader, not header.
   */
  @NonNull
  public final LoadingStateBinding header;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final ConstraintLayout filterPanel;

  @NonNull
  public final CustomHorizontalScrollView tabScroll;

  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final LinearLayout sortPanel;

  @NonNull
  public final ImageView viewIcon;

  @NonNull
  public final LinearLayout viewPanel;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Bound from the ID mainTitleText.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow the lookup order in bind rather than the field order. Several share a type
   * (four ImageViews, three LinearLayouts), so swapping two of them in the call in bind would
   * still compile and would wire fields to the wrong views.
   */
  private MainScreenBinding(@NonNull NestedScrollCoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LoadingStateBinding header,
      @NonNull CollapsingToolbarBinding footer, @NonNull FrameLayout frame,
      @NonNull LinearLayout toolbarContainer, @NonNull ImageView menuIcon,
      @NonNull RecyclerView recyclerList, @NonNull ImageView searchIcon,
      @NonNull ConstraintLayout filterPanel, @NonNull TextView titleText,
      @NonNull LinearLayout sortPanel, @NonNull ImageView sortIcon, @NonNull LinearLayout viewPanel,
      @NonNull ImageView viewIcon, @NonNull CustomHorizontalScrollView tabScroll,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.footer = footer;
    this.header = header;
    this.frame = frame;
    this.menuIcon = menuIcon;
    this.recyclerList = recyclerList;
    this.filterPanel = filterPanel;
    this.tabScroll = tabScroll;
    this.toolbarContainer = toolbarContainer;
    this.sortIcon = sortIcon;
    this.sortPanel = sortPanel;
    this.viewIcon = viewIcon;
    this.viewPanel = viewPanel;
    this.searchIcon = searchIcon;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public NestedScrollCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves the ID that failed. For example, if
    // sort_panel and viewIcon are both absent, the message names sort_panel because it is checked
    // earlier.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.mainHeader;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // The header include is bound as soon as its root view is found, ahead of the remaining
      // lookups.
      LoadingStateBinding headerBinding = LoadingStateBinding.bind(header);

      id = R.id.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      CollapsingToolbarBinding footerBinding = CollapsingToolbarBinding.bind(footer);

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      LinearLayout toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      ImageView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = rootView.findViewById(id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.filter_panel;
      ConstraintLayout filterPanel = rootView.findViewById(id);
      if (filterPanel == null) {
        break missingId;
      }

      id = R.id.mainTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.sort_panel;
      LinearLayout sortPanel = rootView.findViewById(id);
      if (sortPanel == null) {
        break missingId;
      }

      id = R.id.sortIcon;
      ImageView sortIcon = rootView.findViewById(id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.view_panel;
      LinearLayout viewPanel = rootView.findViewById(id);
      if (viewPanel == null) {
        break missingId;
      }

      id = R.id.viewIcon;
      ImageView viewIcon = rootView.findViewById(id);
      if (viewIcon == null) {
        break missingId;
      }

      id = R.id.tab_scroll;
      CustomHorizontalScrollView tabScroll = rootView.findViewById(id);
      if (tabScroll == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Requires the root to be a NestedScrollCoordinatorLayout; the cast throws
      // ClassCastException otherwise.
      return new MainScreenBinding((NestedScrollCoordinatorLayout) rootView, appBar, headerBinding,
          footerBinding, frame, toolbarContainer, menuIcon, recyclerList, searchIcon, filterPanel,
          titleText, sortPanel, sortIcon, viewPanel, viewIcon, tabScroll, refreshLayout);
    }
    // Reached only through a break; getResourceName turns the failing integer ID into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
