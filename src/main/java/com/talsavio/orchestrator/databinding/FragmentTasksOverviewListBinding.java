/*
 * Binds an inflated LinearLayout root to an included loading-state section, a RecyclerView and a
 * NestedScrollView. The include is found as a plain View and handed to LoadingStateBinding.bind,
 * which resolves that section's own children before the list and scroll view are looked up. A
 * missing ID at this level aborts with a NullPointerException naming it.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

/**
 * Typed view references for fragment_tasks_overview_list.
 */
public final class FragmentTasksOverviewListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingStateBinding includeTaskOverviewEmptyState;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentTasksOverviewListBinding(@NonNull LinearLayout rootView, @NonNull LoadingStateBinding includeTaskOverviewEmptyState, @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.includeTaskOverviewEmptyState = includeTaskOverviewEmptyState;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksOverviewListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeTaskOverviewEmptyState;
      View includeTaskOverviewEmptyState = rootView.findViewById(id);
      if (includeTaskOverviewEmptyState == null) {
        break missingId;
      }
      // This nested bind runs before recyclerView is checked. A missing child inside the include
      // therefore surfaces from this call even when later views here are also absent.
      LoadingStateBinding binding_includeTaskOverviewEmptyState = LoadingStateBinding.bind(includeTaskOverviewEmptyState);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      return new FragmentTasksOverviewListBinding((LinearLayout) rootView, binding_includeTaskOverviewEmptyState, recyclerView, scrollView);
    }
    // getResourceName returns the package:type/entry form, so a missing scroll view gives a
    // message ending in id/scrollView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
