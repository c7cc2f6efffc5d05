/*
 * Wraps a view that is itself a LinearLayout, using the same object as both root and layout, with
 * no child lookups.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class RootLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  private RootLinearBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootLinearBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with message "rootView", and a root of any other
    // type throws ClassCastException at the cast.
    Objects.requireNonNull(rootView, "rootView");
    LinearLayout root = (LinearLayout) rootView;
    return new RootLinearBinding(root, root);
  }
}
