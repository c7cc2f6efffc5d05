/*
 * Binds a LinearLayout-rooted row that holds a title and a subtitle text view. inflate creates the
 * views and optionally attaches them before delegating to bind. bind requires both children and
 * reports the first missing one by its resource name in a NullPointerException.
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
 * Typed view references for item_detail_default.
 */
public final class ItemDetailDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView subTitleTextView;

  private ItemDetailDefaultBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull TextView subTitleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.subTitleTextView = subTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root keeps no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is always false here so that bind gets the row root. With attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_detail_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title first, then subtitle; if both are absent, only titleTextView is named,
    // because id still holds it at the break.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = rootView.findViewById(id);
      if (subTitleTextView == null) {
        break missingId;
      }

      // Only reached with both children found. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ItemDetailDefaultBinding((LinearLayout) rootView, titleTextView, subTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
