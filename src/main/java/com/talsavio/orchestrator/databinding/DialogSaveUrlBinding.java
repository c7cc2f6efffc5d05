/*
 * Gives typed access to the save-URL dialog: save and cancel buttons plus a TextInputLayout with
 * its TextInputEditText, under a LinearLayout root. bind resolves all four by id. It either
 * returns a fully populated instance or throws naming the first id it could not find.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for dialog_save_url.
 */
public final class DialogSaveUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputEditText urlInputEditText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextInputLayout urlInputLayout;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private DialogSaveUrlBinding(@NonNull LinearLayout rootView, @NonNull Button saveButton, @NonNull TextInputEditText urlInputEditText, @NonNull Button cancelButton, @NonNull TextInputLayout urlInputLayout) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.urlInputEditText = urlInputEditText;
    this.cancelButton = cancelButton;
    this.urlInputLayout = urlInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveUrlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is saveButton, urlInputEditText, cancelButton, urlInputLayout. If two views
      // are missing, the earlier one is reported.
      id = R.id.saveButton;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.urlInputEditText;
      TextInputEditText urlInputEditText = rootView.findViewById(id);
      if (urlInputEditText == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.urlInputLayout;
      TextInputLayout urlInputLayout = rootView.findViewById(id);
      if (urlInputLayout == null) {
        break missingId;
      }

      // Casts the given root, so any other root type throws ClassCastException.
      return new DialogSaveUrlBinding((LinearLayout) rootView, saveButton, urlInputEditText, cancelButton, urlInputLayout);
    }
    // Reached only through a break, when id still holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
