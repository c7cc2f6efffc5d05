/*
 * Binds an already-inflated tasks empty-state block holding a header text and a bottom text, with
 * the root also exposed as emptyStateLayout. bind looks up the header before the bottom text,
 * stops at the first absent view and throws with its resource name. Otherwise it returns a binding
 * whose root and emptyStateLayout are the same LinearLayout.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for include_tasks_empty_state.
 */
public final class IncludeTasksEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateHeaderTextView;

  @NonNull
  public final TextView emptyStateGetTasksBottomTextView;

  /**
   * Both text parameters are TextViews, so swapping the two arguments at the call site would still
   * compile; the argument order must match the field names.
   */
  private IncludeTasksEmptyStateBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyStateHeaderTextView, @NonNull TextView emptyStateGetTasksBottomTextView) {
    this.rootView = rootView;
    this.emptyStateLayout = rootView;
    this.emptyStateHeaderTextView = emptyStateHeaderTextView;
    this.emptyStateGetTasksBottomTextView = emptyStateGetTasksBottomTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTasksEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyStateHeaderTextView;
      TextView emptyStateHeaderTextView = rootView.findViewById(id);
      if (emptyStateHeaderTextView == null) {
        break missingId;
      }

      id = R.id.emptyStateGetTasksBottomTextView;
      TextView emptyStateGetTasksBottomTextView = rootView.findViewById(id);
      if (emptyStateGetTasksBottomTextView == null) {
        break missingId;
      }

      return new IncludeTasksEmptyStateBinding((LinearLayout) rootView, emptyStateHeaderTextView, emptyStateGetTasksBottomTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
