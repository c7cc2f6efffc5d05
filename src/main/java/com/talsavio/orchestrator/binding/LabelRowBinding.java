/*
 * Binds an inflated LinearLayout that holds a button-text TextView, a header TextView and an
 * ImageView, and exposes the first as button and the root as emptyStateLayout. Only bind creates
 * instances. It checks the three IDs in order and throws a NullPointerException with the resource
 * name of the first one not found.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class LabelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView button;

  private LabelRowBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull ImageView icon, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.button = labelText;
    // emptyStateLayout is the same object as rootView, since bind passes the root view as both
    // arguments.
    this.emptyStateLayout = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelRowBinding bind(@NonNull View rootView) {
    int id;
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

      LinearLayout root = (LinearLayout) rootView;

      return new LabelRowBinding((LinearLayout) rootView, labelText, valueText, icon, root);
    }
    // This is reached only through a break, with id left at the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
