/*
 * Inflates or binds the spinner_form layout and gives typed access to its done button, environment
 * spinner and included toolbar, with the toolbar wrapped in its own EmptyStateBinding. Both
 * inflate overloads end in bind, which looks up each required view in order and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class SpinnerFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final EmptyStateBinding footer;

  @NonNull
  public final Spinner spinner;

  private SpinnerFormBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull Spinner spinner, @NonNull EmptyStateBinding footer) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.spinner = spinner;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-generated layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout's own root rather than the
    // parent. Attaching happens below through addView when requested.
    View root = inflater.inflate(R.layout.spinner_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doneButton;
      Button actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.environmentSpinner;
      Spinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.includeEnvironmentSettingToolbar;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The included view is passed to EmptyStateBinding.bind, so its children are reached through
      // a nested binding and not through fields here.
      EmptyStateBinding footerBinding = EmptyStateBinding.bind(footer);

      return new SpinnerFormBinding((LinearLayout) rootView, actionButton, spinner, footerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
