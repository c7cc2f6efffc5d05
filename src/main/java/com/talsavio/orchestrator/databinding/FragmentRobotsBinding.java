/*
 * Collects the views of the robot list screen from one root view: the list, app bar, refresh
 * container, filter row, three sortable header columns with their indicator images, and two nested
 * bindings for an included search bar and an empty or loading state. bind performs the lookups in
 * a fixed order and either returns a populated instance or throws. Each view is null-checked
 * before the constructor runs, and the nested bindings are built before the outer object exists.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.IncludeSearchBinding;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

/**
 * Typed view references for fragment_robots.
 */
public final class FragmentRobotsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Wraps the included search layout rather than exposing it as a plain View, so its own children
   * are reached through this nested binding.
   */
  @NonNull
  public final IncludeSearchBinding includedRobotsSearch;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Nested binding for the included empty-state layout, built by LoadingStateBinding.bind from the
   * view found under includedRobotsEmptyState.
   */
  @NonNull
  public final LoadingStateBinding includedRobotsEmptyState;

  @NonNull
  public final LinearLayout robotMachineFilterLayout;

  @NonNull
  public final TextView robotMachineFilterTextView;

  @NonNull
  public final ImageView robotFilterCloseImageView;

  @NonNull
  public final LinearLayout nameHeaderLayout;

  @NonNull
  public final LinearLayout robotTypeHeaderLayout;

  @NonNull
  public final LinearLayout robotStatusHeaderLayout;

  @NonNull
  public final ImageView nameOrderImageView;

  @NonNull
  public final ImageView robotTypeImageView;

  @NonNull
  public final ImageView robotStatusImageView;

  private FragmentRobotsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull IncludeSearchBinding includedRobotsSearch, @NonNull AppBarLayout appBar, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LoadingStateBinding includedRobotsEmptyState, @NonNull LinearLayout robotMachineFilterLayout, @NonNull TextView robotMachineFilterTextView, @NonNull ImageView robotFilterCloseImageView, @NonNull LinearLayout nameHeaderLayout, @NonNull LinearLayout robotTypeHeaderLayout, @NonNull LinearLayout robotStatusHeaderLayout, @NonNull ImageView nameOrderImageView, @NonNull ImageView robotTypeImageView, @NonNull ImageView robotStatusImageView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.includedRobotsSearch = includedRobotsSearch;
    this.appBar = appBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.includedRobotsEmptyState = includedRobotsEmptyState;
    this.robotMachineFilterLayout = robotMachineFilterLayout;
    this.robotMachineFilterTextView = robotMachineFilterTextView;
    this.robotFilterCloseImageView = robotFilterCloseImageView;
    this.nameHeaderLayout = nameHeaderLayout;
    this.robotTypeHeaderLayout = robotTypeHeaderLayout;
    this.robotStatusHeaderLayout = robotStatusHeaderLayout;
    this.nameOrderImageView = nameOrderImageView;
    this.robotTypeImageView = robotTypeImageView;
    this.robotStatusImageView = robotStatusImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout, because the constructor call casts it; any other root type
   * ends in a ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static FragmentRobotsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run one by one, and the first missing view ends the block with id naming it. For
    // example, if recyclerView and the search include are found but appBar is not, id holds
    // R.id.appBar on exit and the later views are not searched.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.includedRobotsSearch;
      // Typed as View because only its existence is checked here; the included layout's own root
      // type is left to IncludeSearchBinding.bind.
      View includedRobotsSearch = rootView.findViewById(id);
      if (includedRobotsSearch == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from here before the remaining lookups
      // run, bypassing this method's missing-id message.
      IncludeSearchBinding binding_includedRobotsSearch = IncludeSearchBinding.bind(includedRobotsSearch);

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.includedRobotsEmptyState;
      View includedRobotsEmptyState = rootView.findViewById(id);
      if (includedRobotsEmptyState == null) {
        break missingId;
      }
      // As with the search include, the raw view is null-checked first and then handed to
      // LoadingStateBinding.bind.
      LoadingStateBinding binding_includedRobotsEmptyState = LoadingStateBinding.bind(includedRobotsEmptyState);

      id = R.id.robotMachineFilterLayout;
      LinearLayout robotMachineFilterLayout = rootView.findViewById(id);
      if (robotMachineFilterLayout == null) {
        break missingId;
      }

      id = R.id.robotMachineFilterTextView;
      TextView robotMachineFilterTextView = rootView.findViewById(id);
      if (robotMachineFilterTextView == null) {
        break missingId;
      }

      id = R.id.robotFilterCloseImageView;
      ImageView robotFilterCloseImageView = rootView.findViewById(id);
      if (robotFilterCloseImageView == null) {
        break missingId;
      }

      id = R.id.nameHeaderLayout;
      LinearLayout nameHeaderLayout = rootView.findViewById(id);
      if (nameHeaderLayout == null) {
        break missingId;
      }

      id = R.id.robotTypeHeaderLayout;
      LinearLayout robotTypeHeaderLayout = rootView.findViewById(id);
      if (robotTypeHeaderLayout == null) {
        break missingId;
      }

      id = R.id.robotStatusHeaderLayout;
      LinearLayout robotStatusHeaderLayout = rootView.findViewById(id);
      if (robotStatusHeaderLayout == null) {
        break missingId;
      }

      id = R.id.nameOrderImageView;
      ImageView nameOrderImageView = rootView.findViewById(id);
      if (nameOrderImageView == null) {
        break missingId;
      }

      id = R.id.robotTypeImageView;
      ImageView robotTypeImageView = rootView.findViewById(id);
      if (robotTypeImageView == null) {
        break missingId;
      }

      id = R.id.robotStatusImageView;
      ImageView robotStatusImageView = rootView.findViewById(id);
      if (robotStatusImageView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order. Swapping two
      // same-typed views, such as the three header LinearLayouts or the ImageViews, would still
      // compile but bind the wrong views.
      return new FragmentRobotsBinding((LinearLayout) rootView, recyclerView, binding_includedRobotsSearch, appBar, swipeRefreshLayout, binding_includedRobotsEmptyState, robotMachineFilterLayout, robotMachineFilterTextView, robotFilterCloseImageView, nameHeaderLayout, robotTypeHeaderLayout, robotStatusHeaderLayout, nameOrderImageView, robotTypeImageView, robotStatusImageView);
    }
    // getResourceName turns the saved id into its full resource name for the exception message, so
    // a layout that lacks a view reports which one by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
