/*
 * Inflates or wraps a list-item layout whose LinearLayout root holds four text views and two image
 * views. The one-argument inflate delegates to the three-argument one. That overload inflates the
 * layout, optionally adds it to the parent, and passes the root to bind. bind resolves each of the
 * six IDs in order and throws a NullPointerException naming the first one absent.
 */
package com.talsavio.orchestrator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_alerts.
 */
public final class ItemAlertsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView severityTextView;

  @NonNull
  public final TextView componentTextView;

  @NonNull
  public final ImageView statusIconImageView;

  @NonNull
  public final ImageView componentIconImageView;

  @NonNull
  public final TextView notificationTextView;

  @NonNull
  public final TextView timeTextView;

  private ItemAlertsBinding(@NonNull LinearLayout rootView, @NonNull TextView severityTextView, @NonNull TextView componentTextView, @NonNull ImageView statusIconImageView, @NonNull ImageView componentIconImageView, @NonNull TextView notificationTextView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.severityTextView = severityTextView;
    this.componentTextView = componentTextView;
    this.statusIconImageView = statusIconImageView;
    this.componentIconImageView = componentIconImageView;
    this.notificationTextView = notificationTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but with attachToParent false lets the parent build the root's
    // layout params without adding it. The addView below then attaches the root only when asked.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For example, if timeTextView is the only absent child, the
    // five earlier checks pass and the message ends in id/timeTextView.
    int id;
    missingId: {
      id = R.id.severityTextView;
      TextView severityTextView = rootView.findViewById(id);
      if (severityTextView == null) {
        break missingId;
      }

      id = R.id.componentTextView;
      TextView componentTextView = rootView.findViewById(id);
      if (componentTextView == null) {
        break missingId;
      }

      id = R.id.statusIconImageView;
      ImageView statusIconImageView = rootView.findViewById(id);
      if (statusIconImageView == null) {
        break missingId;
      }

      id = R.id.componentIconImageView;
      ImageView componentIconImageView = rootView.findViewById(id);
      if (componentIconImageView == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TextView notificationTextView = rootView.findViewById(id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ItemAlertsBinding((LinearLayout) rootView, severityTextView, componentTextView, statusIconImageView, componentIconImageView, notificationTextView, timeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
