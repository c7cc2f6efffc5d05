/*
 * Typed references to the four required views of dialog_custom_name_job under a LinearLayout root.
 * Only bind is offered, so the caller inflates the layout itself and passes its root; bind checks
 * saveButton, customNameEditText, cancelButton and customNameTextInputLayout in that order and
 * stops at the first absent one.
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
 * Typed view references for dialog_custom_name_job.
 */
public final class DialogCustomNameJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputEditText customNameEditText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextInputLayout customNameTextInputLayout;

  private DialogCustomNameJobBinding(@NonNull LinearLayout rootView, @NonNull Button saveButton, @NonNull TextInputEditText customNameEditText, @NonNull Button cancelButton, @NonNull TextInputLayout customNameTextInputLayout) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.customNameEditText = customNameEditText;
    this.cancelButton = cancelButton;
    this.customNameTextInputLayout = customNameTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomNameJobBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.saveButton;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.customNameEditText;
      // findViewById casts to the declared type without a check, so a view with this id of another
      // class fails with ClassCastException, not with the missing-view error.
      TextInputEditText customNameEditText = rootView.findViewById(id);
      if (customNameEditText == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.customNameTextInputLayout;
      TextInputLayout customNameTextInputLayout = rootView.findViewById(id);
      if (customNameTextInputLayout == null) {
        break missingId;
      }

      return new DialogCustomNameJobBinding((LinearLayout) rootView, saveButton, customNameEditText, cancelButton, customNameTextInputLayout);
    }
    // The message carries the id's full resource name, for example one ending in id/saveButton
    // when the very first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
