/*
 * Binds a queue description row whose LinearLayout root holds a nested LinearLayout and three text
 * views for description, average time and name. inflate builds the tree from the layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind finds the four children in a
 * fixed order and builds the binding only when every one exists. A missing child ends the search
 * and is reported by resource name in a NullPointerException.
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
 * Typed view references for item_detail_queue_description.
 */
public final class ItemDetailQueueDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A second LinearLayout inside the row, separate from the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout queueDescriptionLayout;

  @NonNull
  public final TextView queueDescriptionTextView;

  @NonNull
  public final TextView queueAverageTimeTextView;

  @NonNull
  public final TextView queueNameTextView;

  private ItemDetailQueueDescriptionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout queueDescriptionLayout, @NonNull TextView queueDescriptionTextView, @NonNull TextView queueAverageTimeTextView, @NonNull TextView queueNameTextView) {
    this.rootView = rootView;
    this.queueDescriptionLayout = queueDescriptionLayout;
    this.queueDescriptionTextView = queueDescriptionTextView;
    this.queueAverageTimeTextView = queueAverageTimeTextView;
    this.queueNameTextView = queueNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailQueueDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root receives no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailQueueDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is given only for layout params; attaching is done by hand below, which throws if
    // parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_detail_queue_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailQueueDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup. If the first three are found but queueNameTextView is
    // not, the exception names queueNameTextView.
    missingId: {
      id = R.id.queueDescriptionLayout;
      // findViewById also checks the root itself, but the root here is cast separately, so this ID
      // must belong to a view of type LinearLayout or the assignment throws ClassCastException.
      LinearLayout queueDescriptionLayout = rootView.findViewById(id);
      if (queueDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.queueDescriptionTextView;
      TextView queueDescriptionTextView = rootView.findViewById(id);
      if (queueDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.queueAverageTimeTextView;
      TextView queueAverageTimeTextView = rootView.findViewById(id);
      if (queueAverageTimeTextView == null) {
        break missingId;
      }

      id = R.id.queueNameTextView;
      TextView queueNameTextView = rootView.findViewById(id);
      if (queueNameTextView == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a LinearLayout for the cast
      // to succeed.
      return new ItemDetailQueueDescriptionBinding((LinearLayout) rootView, queueDescriptionLayout, queueDescriptionTextView, queueAverageTimeTextView, queueNameTextView);
    }
    // getResourceName turns the failing int ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
