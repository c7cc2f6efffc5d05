/*
 * Holds typed references to the three TextViews of the item_task_user layout under its
 * LinearLayout root. inflate creates the tree and always ends in bind. bind looks the children up
 * in a fixed order, taskAssignNameTextView, then taskAssignUserNameTextView, then
 * assignButtonTextView, and builds the binding only after all three are found, so every public
 * field of a returned instance is non-null.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_task_user.
 */
public final class ItemTaskUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView taskAssignNameTextView;

  @NonNull
  public final TextView taskAssignUserNameTextView;

  @NonNull
  public final TextView assignButtonTextView;

  private ItemTaskUserBinding(@NonNull LinearLayout rootView, @NonNull TextView taskAssignNameTextView, @NonNull TextView taskAssignUserNameTextView, @NonNull TextView assignButtonTextView) {
    this.rootView = rootView;
    this.taskAssignNameTextView = taskAssignNameTextView;
    this.taskAssignUserNameTextView = taskAssignUserNameTextView;
    this.assignButtonTextView = assignButtonTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskUserBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break straight to the error path with id still set
    // to that child, skipping the later lookups and the constructor.
    missingId: {
      id = R.id.taskAssignNameTextView;
      TextView taskAssignNameTextView = rootView.findViewById(id);
      if (taskAssignNameTextView == null) {
        break missingId;
      }

      id = R.id.taskAssignUserNameTextView;
      TextView taskAssignUserNameTextView = rootView.findViewById(id);
      if (taskAssignUserNameTextView == null) {
        break missingId;
      }

      id = R.id.assignButtonTextView;
      TextView assignButtonTextView = rootView.findViewById(id);
      if (assignButtonTextView == null) {
        break missingId;
      }

      return new ItemTaskUserBinding((LinearLayout) rootView, taskAssignNameTextView, taskAssignUserNameTextView, assignButtonTextView);
    }
    // Example: if the layout has the first two children but no assignButtonTextView, id holds
    // R.id.assignButtonTextView here and the exception message ends in id/assignButtonTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
