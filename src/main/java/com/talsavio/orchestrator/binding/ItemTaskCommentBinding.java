/*
 * Binds the item_task_comment row and exposes its commentCreatorNameTextView,
 * commentTimestampTextView and commentTextView under a LinearLayout root. inflate builds the row
 * and attaches it when asked, then calls bind. bind looks the three children up in that order and
 * either returns the complete binding or throws a NullPointerException naming the first missing
 * ID.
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
 * Typed view references for item_task_comment.
 */
public final class ItemTaskCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentCreatorNameTextView;

  @NonNull
  public final TextView commentTimestampTextView;

  @NonNull
  public final TextView commentTextView;

  private ItemTaskCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView commentCreatorNameTextView, @NonNull TextView commentTimestampTextView, @NonNull TextView commentTextView) {
    this.rootView = rootView;
    this.commentCreatorNameTextView = commentCreatorNameTextView;
    this.commentTimestampTextView = commentTimestampTextView;
    this.commentTextView = commentTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is always inflated unattached, so bind receives the row, not parent. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_task_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCommentBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which ID is reported. With the timestamp and comment views both
    // missing, the error names commentTimestampTextView only.
    missingId: {
      id = R.id.commentCreatorNameTextView;
      TextView commentCreatorNameTextView = rootView.findViewById(id);
      if (commentCreatorNameTextView == null) {
        break missingId;
      }

      id = R.id.commentTimestampTextView;
      // A view with this ID that is not a TextView throws ClassCastException at this assignment.
      TextView commentTimestampTextView = rootView.findViewById(id);
      if (commentTimestampTextView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TextView commentTextView = rootView.findViewById(id);
      if (commentTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemTaskCommentBinding((LinearLayout) rootView, commentCreatorNameTextView, commentTimestampTextView, commentTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
