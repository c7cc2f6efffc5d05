/*
 * Wraps a layout whose root is a LinearLayout and which has no looked-up children, so bind only
 * checks the root for null and casts it.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for constraint_row.
 */
public final class ConstraintRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ConstraintRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view type throws ClassCastException here rather than the missing-view
    // NullPointerException.
    return new ConstraintRowBinding((LinearLayout) rootView);
  }
}
