/*
 * Binds an already-inflated empty-state view tree that contains one required button, and exposes
 * the root both as the ViewBinding root and as emptyStateLayout. bind performs the single lookup
 * and either returns the binding or throws naming the missing id.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for include_empty_state_button.
 */
public final class IncludeEmptyStateButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final Button emptyStateButton;

  private IncludeEmptyStateButtonBinding(@NonNull LinearLayout rootView, @NonNull Button emptyStateButton) {
    this.rootView = rootView;
    // emptyStateLayout is the same object as rootView, not a separate child, so changes made
    // through either field affect one view.
    this.emptyStateLayout = rootView;
    this.emptyStateButton = emptyStateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmptyStateButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyStateButton;
      Button emptyStateButton = rootView.findViewById(id);
      if (emptyStateButton == null) {
        break missingId;
      }

      return new IncludeEmptyStateButtonBinding((LinearLayout) rootView, emptyStateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
