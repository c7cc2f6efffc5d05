/*
 * Collects the views of a dialog form into one holder around a ConstraintLayout root. There is no
 * inflate method, so the caller inflates the layout and passes its root to bind. bind looks up
 * nine ids in order, throws a NullPointerException naming the first one not found, and otherwise
 * builds the holder. The header and help button must be present for bind to succeed, yet the
 * constructor does not keep them, leaving seven reachable child fields.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

public final class DialogFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final LinearLayout footer;

  private DialogFormBinding(@NonNull ConstraintLayout rootView, @Nullable LinearLayout header,
      @NonNull ImageView icon, @NonNull Button actionButton, @Nullable ImageView helpButton,
      @NonNull FrameLayout container, @NonNull AppCompatButton submitButton,
      @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout,
      @NonNull LinearLayout footer) {
    this.rootView = rootView;
    this.icon = icon;
    this.actionButton = actionButton;
    this.container = container;
    this.submitButton = submitButton;
    this.input = input;
    this.inputLayout = inputLayout;
    this.footer = footer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the form's top-level ConstraintLayout, because the final cast applies to it
   * directly. Passing a child view instead limits every lookup to that subtree.
   */
  @NonNull
  public static DialogFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageView helpButton = rootView.findViewById(id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The edit text and its TextInputLayout are found separately by their own ids. bind does not
      // check that input sits inside inputLayout.
      id = R.id.input;
      TextInputEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      return new DialogFormBinding((ConstraintLayout) rootView, header, icon, actionButton,
          helpButton, container, submitButton, input, inputLayout, footer);
    }
    // id still holds the failed lookup here. getResourceName turns it into the package:type/entry
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
