/*
 * Wraps an inflated LinearLayout row and exposes its label TextView and its root layout, and only
 * the static bind method builds one. bind looks up three child views by ID and stops at the first
 * absent one with a NullPointerException that names it.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class IconRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView labelText;

  private IconRowBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull ImageView icon, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.labelText = labelText;
    // container and rootView end up as the same LinearLayout, because bind passes the root view
    // for both.
    this.container = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconRowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the ID just tried, so the
    // message below names the missing view.
    missingId: {
      id = R.id.emptyStateButtonTextView;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.emptyStateHeaderTextView;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.emptyStateImageView;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException instead of
      // the missing-ID error.
      LinearLayout root = (LinearLayout) rootView;

      return new IconRowBinding((LinearLayout) rootView, labelText, valueText, icon, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
