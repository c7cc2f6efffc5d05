/*
 * Holds typed references into the item_log layout: a LinearLayout root, three TextViews and a
 * further LinearLayout. Both inflate methods funnel into bind, which finds the four children in a
 * fixed order. It builds the binding only when every child is present, and otherwise throws a
 * NullPointerException that names the first missing id.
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
 * Typed view references for item_log.
 */
public final class ItemLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView levelTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final LinearLayout logsListContainer;

  private ItemLogBinding(@NonNull LinearLayout rootView, @NonNull TextView timeTextView, @NonNull TextView levelTextView, @NonNull TextView messageTextView, @NonNull LinearLayout logsListContainer) {
    this.rootView = rootView;
    this.timeTextView = timeTextView;
    this.levelTextView = levelTextView;
    this.messageTextView = messageTextView;
    this.logsListContainer = logsListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching and then attached by hand. With attachToParent
    // true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out leaves id on the first missing
    // child. If both levelTextView and messageTextView are absent, only levelTextView is reported
    // and the later lookups never run.
    missingId: {
      id = R.id.timeTextView;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.levelTextView;
      TextView levelTextView = rootView.findViewById(id);
      if (levelTextView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.logsListContainer;
      LinearLayout logsListContainer = rootView.findViewById(id);
      if (logsListContainer == null) {
        break missingId;
      }

      return new ItemLogBinding((LinearLayout) rootView, timeTextView, levelTextView, messageTextView, logsListContainer);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
