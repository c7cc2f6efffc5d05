/*
 * Wraps a LinearLayout root created elsewhere, since only bind is offered, and resolves four child
 * views by id in a fixed order. The edit field and its surrounding TextInputLayout are looked up
 * under separate ids, so both must be present. The first id that is absent stops the binding and
 * is reported by its resource name.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

/**
 * A binding for a layout with one form edit field and two buttons
 */
public final class FormButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final TextInputEditText input;

  /**
   * Found under its own id; bind does not check that input sits inside this layout.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final Button secondButton;

  private FormButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout,
      @NonNull Button secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.input = input;
    this.inputLayout = inputLayout;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past the return with id holding the lookup that failed, so the later ids are
    // not searched.
    missingId: {
      id = R.id.first_button;
      Button firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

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

      id = R.id.second_button;
      Button secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new FormButtonsBinding((LinearLayout) rootView, firstButton, input, inputLayout,
          secondButton);
    }
    // For example, if first_button and input resolve but input_layout does not, the message names
    // input_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
