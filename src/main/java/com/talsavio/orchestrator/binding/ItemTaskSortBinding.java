/*
 * Binds the item_task_sort layout, a LinearLayout root with one TextView, to typed fields. inflate
 * creates the view tree and passes it to bind. bind can also be given a tree that was inflated
 * elsewhere, as long as that tree has the same structure.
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
 * Typed view references for item_task_sort.
 */
public final class ItemTaskSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView taskSortText;

  private ItemTaskSortBinding(@NonNull LinearLayout rootView, @NonNull TextView taskSortText) {
    this.rootView = rootView;
    this.taskSortText = taskSortText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskSortBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to generate layout params from, so the
    // root's layout_ attributes are not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.taskSortText;
      TextView taskSortText = rootView.findViewById(id);
      if (taskSortText == null) {
        break missingId;
      }

      // The cast needs the passed view itself to be a LinearLayout; any other root type throws
      // ClassCastException even when taskSortText is found.
      return new ItemTaskSortBinding((LinearLayout) rootView, taskSortText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
