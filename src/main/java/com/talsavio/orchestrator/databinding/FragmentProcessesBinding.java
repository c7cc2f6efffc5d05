/*
 * Binds the processes list screen, which has a recycler list, its header row with one sort icon,
 * an app bar, a swipe-refresh container, and included search and empty-state layouts. bind
 * resolves the ids in declaration order and wraps each included root in its nested binding
 * straight after finding it. It then passes everything to the private constructor. The first
 * absent id ends binding with an exception that names it, so callers get either all views or none.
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
 * Typed view references for fragment_processes.
 */
public final class FragmentProcessesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout processesHeader;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LoadingStateBinding includedProcessesEmptyState;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Nested binding for the included search layout; its inner views are reached through this
   * object.
   */
  @NonNull
  public final IncludeSearchBinding includedProcessesSearch;

  @NonNull
  public final ImageView processesSortImageView;

  private FragmentProcessesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout processesHeader, @NonNull AppBarLayout appBar, @NonNull LoadingStateBinding includedProcessesEmptyState, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull IncludeSearchBinding includedProcessesSearch, @NonNull ImageView processesSortImageView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.processesHeader = processesHeader;
    this.appBar = appBar;
    this.includedProcessesEmptyState = includedProcessesEmptyState;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.includedProcessesSearch = includedProcessesSearch;
    this.processesSortImageView = processesSortImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProcessesBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that after any break the message below names the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.processesHeader;
      LinearLayout processesHeader = rootView.findViewById(id);
      if (processesHeader == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.includedProcessesEmptyState;
      // Fetched as a plain View because only the include's root is known here;
      // LoadingStateBinding.bind then maps its children.
      View includedProcessesEmptyState = rootView.findViewById(id);
      if (includedProcessesEmptyState == null) {
        break missingId;
      }
      // Bound before swipeRefreshLayout is looked up, so if this call fails the remaining ids are
      // not checked.
      LoadingStateBinding binding_includedProcessesEmptyState = LoadingStateBinding.bind(includedProcessesEmptyState);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.includedProcessesSearch;
      View includedProcessesSearch = rootView.findViewById(id);
      if (includedProcessesSearch == null) {
        break missingId;
      }
      IncludeSearchBinding binding_includedProcessesSearch = IncludeSearchBinding.bind(includedProcessesSearch);

      id = R.id.processesSortImageView;
      ImageView processesSortImageView = rootView.findViewById(id);
      if (processesSortImageView == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, which differs from the
      // lookup order above.
      return new FragmentProcessesBinding((LinearLayout) rootView, recyclerView, processesHeader, appBar, binding_includedProcessesEmptyState, swipeRefreshLayout, binding_includedProcessesSearch, processesSortImageView);
    }
    // For example, if processesSortImageView is absent, id is still R.id.processesSortImageView
    // and getResourceName returns its full name, ending in id/processesSortImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
