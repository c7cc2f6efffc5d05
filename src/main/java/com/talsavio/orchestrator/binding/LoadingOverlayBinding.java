/*
 * Binds loading_overlay, whose ConstraintLayout root holds a FrameLayout and a ProgressBar. bind
 * requires loading_state_layout and progress_bar to be found, then treats the root itself as the
 * container. Both inflate overloads go through bind, so a layout missing either ID fails when it
 * is created.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class LoadingOverlayBinding implements ViewBinding {
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  private final ConstraintLayout rootView;

  private LoadingOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout loadingStateLayout, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent and no attaching, the overlay comes back unparented for the caller to place.
   */
  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView only on request keeps the view out of the parent
    // unless attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // loading_state_layout must be found for bind to succeed; its lookup comes first, so a
      // layout missing both views reports this ID.
      id = R.id.loading_state_layout;
      FrameLayout loadingStateLayout = rootView.findViewById(id);
      if (loadingStateLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup is needed here, so this step cannot break out of the block; a
      // non-ConstraintLayout root throws ClassCastException instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The same root object is passed twice, once as the root and once as the container.
      return new LoadingOverlayBinding((ConstraintLayout) rootView, loadingStateLayout,
              progressBar, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
