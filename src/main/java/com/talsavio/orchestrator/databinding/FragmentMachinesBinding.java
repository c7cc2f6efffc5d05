/*
 * Binds the machines list screen, which has a recycler list, an app bar, a swipe-refresh
 * container, two sortable column headers with their sort icons, and two included layouts for
 * search and for the empty state. bind walks the ids in a fixed order and turns each included
 * layout's root into its own nested binding as soon as it is found. It then builds the instance
 * through the private constructor. Lookup stops at the first missing id and throws, so a partly
 * filled binding is never returned.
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
 * Typed view references for fragment_machines.
 */
public final class FragmentMachinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding for the included search layout; its own views are reached through this object
   * rather than through fields here.
   */
  @NonNull
  public final IncludeSearchBinding includedMachinesSearch;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LoadingStateBinding includedMachinesEmptyState;

  @NonNull
  public final ImageView machineNameSortImageView;

  @NonNull
  public final ImageView machineTypeSortImageView;

  @NonNull
  public final LinearLayout machineNameHeader;

  @NonNull
  public final LinearLayout machineTypeHeader;

  private FragmentMachinesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull IncludeSearchBinding includedMachinesSearch, @NonNull AppBarLayout appBar, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LoadingStateBinding includedMachinesEmptyState, @NonNull ImageView machineNameSortImageView, @NonNull ImageView machineTypeSortImageView, @NonNull LinearLayout machineNameHeader, @NonNull LinearLayout machineTypeHeader) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.includedMachinesSearch = includedMachinesSearch;
    this.appBar = appBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.includedMachinesEmptyState = includedMachinesEmptyState;
    this.machineNameSortImageView = machineNameSortImageView;
    this.machineTypeSortImageView = machineTypeSortImageView;
    this.machineNameHeader = machineNameHeader;
    this.machineTypeHeader = machineTypeHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMachinesBinding bind(@NonNull View rootView) {
    // Updated before every lookup; when a lookup returns null, the break leaves this holding that
    // view's id for the message below.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants; if two views share this id, the first
      // one found in the tree is returned.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.includedMachinesSearch;
      // An included layout is fetched as a plain View because only its root carries this id, and
      // the nested binding below resolves its inner views.
      View includedMachinesSearch = rootView.findViewById(id);
      if (includedMachinesSearch == null) {
        break missingId;
      }
      // Built right away, before the remaining lookups, so if this nested bind fails the later
      // views are never checked.
      IncludeSearchBinding binding_includedMachinesSearch = IncludeSearchBinding.bind(includedMachinesSearch);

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

      id = R.id.includedMachinesEmptyState;
      View includedMachinesEmptyState = rootView.findViewById(id);
      if (includedMachinesEmptyState == null) {
        break missingId;
      }
      LoadingStateBinding binding_includedMachinesEmptyState = LoadingStateBinding.bind(includedMachinesEmptyState);

      id = R.id.machineNameSortImageView;
      ImageView machineNameSortImageView = rootView.findViewById(id);
      if (machineNameSortImageView == null) {
        break missingId;
      }

      id = R.id.machineTypeSortImageView;
      ImageView machineTypeSortImageView = rootView.findViewById(id);
      if (machineTypeSortImageView == null) {
        break missingId;
      }

      id = R.id.machineNameHeader;
      LinearLayout machineNameHeader = rootView.findViewById(id);
      if (machineNameHeader == null) {
        break missingId;
      }

      id = R.id.machineTypeHeader;
      LinearLayout machineTypeHeader = rootView.findViewById(id);
      if (machineTypeHeader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type raises
      // ClassCastException here, after all the lookups have passed.
      return new FragmentMachinesBinding((LinearLayout) rootView, recyclerView, binding_includedMachinesSearch, appBar, swipeRefreshLayout, binding_includedMachinesEmptyState, machineNameSortImageView, machineTypeSortImageView, machineNameHeader, machineTypeHeader);
    }
    // Reached only by a break; for example, if machineTypeHeader is absent, id still holds
    // R.id.machineTypeHeader and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
