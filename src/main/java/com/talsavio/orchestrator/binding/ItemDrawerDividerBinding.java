/*
 * Wraps the item_drawer_divider layout. No child views are looked up, so the binding holds only
 * its LinearLayout root.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_drawer_divider.
 */
public final class ItemDrawerDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemDrawerDividerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_drawer_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerDividerBinding bind(@NonNull View rootView) {
    // Unlike the bindings with required children, the only checks are on the root itself. A null
    // rootView gives a NullPointerException with the message "rootView", and a root that is not a
    // LinearLayout gives a ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemDrawerDividerBinding((LinearLayout) rootView);
  }
}
