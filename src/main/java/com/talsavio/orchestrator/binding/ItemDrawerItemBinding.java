/*
 * Binds the item_drawer_item layout, exposing its label text view next to its LinearLayout root.
 * All inflate calls end in bind, and bind constructs the object only after the label view is
 * found.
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
 * Typed view references for item_drawer_item.
 */
public final class ItemDrawerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelTextView;

  private ItemDrawerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the view is returned detached and its root layout attributes have
    // no parent to produce layout parameters from; the three-argument form takes the container
    // instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.labelTextView;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      return new ItemDrawerItemBinding((LinearLayout) rootView, labelTextView);
    }
    // Runs only after a break, with id set to the label's id, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
