/*
 * Binds the quick action tasks screen, which has a recycler list, a swipe-refresh container and
 * two included layouts, one for the empty state and one for status. bind looks up each id under
 * the root, wraps both included roots in their own nested bindings, and builds the instance only
 * when every view exists. The first missing view stops binding with an exception that names it.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.IncludeStatusBinding;
import com.talsavio.orchestrator.binding.IncludeTasksEmptyStateBinding;

/**
 * Typed view references for fragment_quick_action_tasks.
 */
public final class FragmentQuickActionTasksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final IncludeTasksEmptyStateBinding includedQuickActionTasksEmptyState;

  /**
   * Nested binding built by IncludeStatusBinding.bind from the view with id statusBinding.
   */
  @NonNull
  public final IncludeStatusBinding statusBinding;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentQuickActionTasksBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull IncludeTasksEmptyStateBinding includedQuickActionTasksEmptyState, @NonNull IncludeStatusBinding statusBinding, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.includedQuickActionTasksEmptyState = includedQuickActionTasksEmptyState;
    this.statusBinding = statusBinding;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickActionTasksBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; a break leaves it on the first missing one.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.includedQuickActionTasksEmptyState;
      View includedQuickActionTasksEmptyState = rootView.findViewById(id);
      if (includedQuickActionTasksEmptyState == null) {
        break missingId;
      }
      IncludeTasksEmptyStateBinding binding_includedQuickActionTasksEmptyState = IncludeTasksEmptyStateBinding.bind(includedQuickActionTasksEmptyState);

      id = R.id.statusBinding;
      // The included status layout is fetched as a plain View and then handed to its nested
      // binding, which resolves its inner views.
      View statusBinding = rootView.findViewById(id);
      if (statusBinding == null) {
        break missingId;
      }
      IncludeStatusBinding binding_statusBinding = IncludeStatusBinding.bind(statusBinding);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw included views, so callers reach included widgets
      // through typed fields.
      return new FragmentQuickActionTasksBinding((LinearLayout) rootView, recyclerView, binding_includedQuickActionTasksEmptyState, binding_statusBinding, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
