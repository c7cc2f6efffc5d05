/*
 * Binds the task-assign dialog layout: a LinearLayout root with a list, an assign button, a
 * pull-to-refresh container, a title, a search field and an included loading-state layout. bind
 * finds each view by id in a fixed order, stops at the first absent one and names it in a
 * NullPointerException. The include is exposed as its own LoadingStateBinding rather than as a
 * plain view.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

/**
 * Typed view references for dialog_fragment_task_assign.
 */
public final class DialogFragmentTaskAssignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button assignButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView taskAssignTitle;

  /**
   * Holds the binding for the included layout, created in bind from the include's root view.
   */
  @NonNull
  public final LoadingStateBinding includeTaskAssignEmptyState;

  @NonNull
  public final EditText searchEditText;

  private DialogFragmentTaskAssignBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Button assignButton, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView taskAssignTitle, @NonNull LoadingStateBinding includeTaskAssignEmptyState, @NonNull EditText searchEditText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.assignButton = assignButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.taskAssignTitle = taskAssignTitle;
    this.includeTaskAssignEmptyState = includeTaskAssignEmptyState;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTaskAssignBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, which is what the error message reports
    // after a break.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.assignButton;
      Button assignButton = rootView.findViewById(id);
      if (assignButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.taskAssignTitle;
      TextView taskAssignTitle = rootView.findViewById(id);
      if (taskAssignTitle == null) {
        break missingId;
      }

      id = R.id.includeTaskAssignEmptyState;
      // Looked up as a plain View and handed to LoadingStateBinding.bind once found.
      View includeTaskAssignEmptyState = rootView.findViewById(id);
      if (includeTaskAssignEmptyState == null) {
        break missingId;
      }
      // This runs before searchEditText is checked. A failure inside the included binding
      // therefore surfaces first, even if the search field is also missing.
      LoadingStateBinding binding_includeTaskAssignEmptyState = LoadingStateBinding.bind(includeTaskAssignEmptyState);

      id = R.id.searchEditText;
      EditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout root is not a LinearLayout.
      return new DialogFragmentTaskAssignBinding((LinearLayout) rootView, recyclerView, assignButton, swipeRefreshLayout, taskAssignTitle, binding_includeTaskAssignEmptyState, searchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
