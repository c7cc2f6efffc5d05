/*
 * Binds the reset password form: two Material text input layouts with their edit texts, one for
 * tenant and one for user name, plus a reset button and a progress bar. bind resolves the six ids
 * in that order under the root and builds the instance only if all of them exist, throwing on the
 * first one that does not. getRoot hands back the LinearLayout root given to bind.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_reset_password.
 */
public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The outer Material wrapper of tenantEditText; the two are separate views, found by separate
   * ids.
   */
  @NonNull
  public final TextInputLayout tenantTextInputLayout;

  @NonNull
  public final TextInputEditText tenantEditText;

  @NonNull
  public final TextInputLayout userNameTextInputLayout;

  @NonNull
  public final TextInputEditText userNameEditText;

  @NonNull
  public final Button resetPasswordButton;

  @NonNull
  public final ProgressBar resetPasswordProgressBar;

  private FragmentResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout tenantTextInputLayout, @NonNull TextInputEditText tenantEditText, @NonNull TextInputLayout userNameTextInputLayout, @NonNull TextInputEditText userNameEditText, @NonNull Button resetPasswordButton, @NonNull ProgressBar resetPasswordProgressBar) {
    this.rootView = rootView;
    this.tenantTextInputLayout = tenantTextInputLayout;
    this.tenantEditText = tenantEditText;
    this.userNameTextInputLayout = userNameTextInputLayout;
    this.userNameEditText = userNameEditText;
    this.resetPasswordButton = resetPasswordButton;
    this.resetPasswordProgressBar = resetPasswordProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw below can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.tenantTextInputLayout;
      TextInputLayout tenantTextInputLayout = rootView.findViewById(id);
      if (tenantTextInputLayout == null) {
        break missingId;
      }

      id = R.id.tenantEditText;
      // Each edit text is looked up directly from rootView, not from its layout, because
      // findViewById searches all descendants.
      TextInputEditText tenantEditText = rootView.findViewById(id);
      if (tenantEditText == null) {
        break missingId;
      }

      id = R.id.userNameTextInputLayout;
      TextInputLayout userNameTextInputLayout = rootView.findViewById(id);
      if (userNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.userNameEditText;
      TextInputEditText userNameEditText = rootView.findViewById(id);
      if (userNameEditText == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      Button resetPasswordButton = rootView.findViewById(id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      id = R.id.resetPasswordProgressBar;
      ProgressBar resetPasswordProgressBar = rootView.findViewById(id);
      if (resetPasswordProgressBar == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; swapping two of the same type,
      // such as the two edit texts, would still compile but mix up the fields.
      return new FragmentResetPasswordBinding((LinearLayout) rootView, tenantTextInputLayout, tenantEditText, userNameTextInputLayout, userNameEditText, resetPasswordButton, resetPasswordProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended to the fixed prefix, for
    // example one ending in id/resetPasswordButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
