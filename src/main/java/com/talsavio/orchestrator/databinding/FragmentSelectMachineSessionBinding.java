/*
 * Gathers the machine-session picker's list, app bar and refresh container, along with nested
 * bindings for its included empty-state and search layouts, from one root view. bind performs the
 * lookups in sequence and returns a new instance only if none is missing. getRoot returns the root
 * it was given.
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
 * Typed view references for fragment_select_machine_session.
 */
public final class FragmentSelectMachineSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Both include fields hold nested bindings rather than views, so their children are reached
   * through these objects.
   */
  @NonNull
  public final LoadingStateBinding includeSelectMachineSessionEmptyState;

  @NonNull
  public final IncludeSearchBinding includeSelectMachineSessionSearch;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentSelectMachineSessionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull AppBarLayout appBarLayout, @NonNull LoadingStateBinding includeSelectMachineSessionEmptyState, @NonNull IncludeSearchBinding includeSelectMachineSessionSearch, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.appBarLayout = appBarLayout;
    this.includeSelectMachineSessionEmptyState = includeSelectMachineSessionEmptyState;
    this.includeSelectMachineSessionSearch = includeSelectMachineSessionSearch;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectMachineSessionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing view jump straight to the error path, with id recording
    // which lookup failed.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.includeSelectMachineSessionEmptyState;
      View includeSelectMachineSessionEmptyState = rootView.findViewById(id);
      if (includeSelectMachineSessionEmptyState == null) {
        break missingId;
      }
      // This runs only after the null check, so LoadingStateBinding.bind is never handed null from
      // this method.
      LoadingStateBinding binding_includeSelectMachineSessionEmptyState = LoadingStateBinding.bind(includeSelectMachineSessionEmptyState);

      id = R.id.includeSelectMachineSessionSearch;
      View includeSelectMachineSessionSearch = rootView.findViewById(id);
      if (includeSelectMachineSessionSearch == null) {
        break missingId;
      }
      // This binding is built before swipeRefreshLayout is looked up, so an exception thrown
      // inside IncludeSearchBinding.bind stops bind before that lookup.
      IncludeSearchBinding binding_includeSelectMachineSessionSearch = IncludeSearchBinding.bind(includeSelectMachineSessionSearch);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a different root type throws ClassCastException
      // even though every view was found.
      return new FragmentSelectMachineSessionBinding((LinearLayout) rootView, recyclerView, appBarLayout, binding_includeSelectMachineSessionEmptyState, binding_includeSelectMachineSessionSearch, swipeRefreshLayout);
    }
    // Converts the recorded id into its resource name so the NullPointerException says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
