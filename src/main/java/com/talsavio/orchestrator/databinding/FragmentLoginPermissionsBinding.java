/*
 * Gives typed access to the login permissions screen: two buttons and two text views found under a
 * LinearLayout root. bind looks each one up in order and stores them through the private
 * constructor, so every field is set once and is never null afterwards, and getRoot returns the
 * root passed to bind.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_login_permissions.
 */
public final class FragmentLoginPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button enableSmartLockButton;

  @NonNull
  public final Button enableBiometricAuthButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView footer;

  private FragmentLoginPermissionsBinding(@NonNull LinearLayout rootView, @NonNull Button enableSmartLockButton, @NonNull Button enableBiometricAuthButton, @NonNull TextView title, @NonNull TextView footer) {
    this.rootView = rootView;
    this.enableSmartLockButton = enableSmartLockButton;
    this.enableBiometricAuthButton = enableBiometricAuthButton;
    this.title = title;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPermissionsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early skips the return and lands on the throw below, so the only
    // normal exit is returning a fully built binding.
    missingId: {
      id = R.id.enableSmartLockButton;
      Button enableSmartLockButton = rootView.findViewById(id);
      if (enableSmartLockButton == null) {
        break missingId;
      }

      id = R.id.enableBiometricAuthButton;
      Button enableBiometricAuthButton = rootView.findViewById(id);
      if (enableBiometricAuthButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      return new FragmentLoginPermissionsBinding((LinearLayout) rootView, enableSmartLockButton, enableBiometricAuthButton, title, footer);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example one ending in id/footer when only the footer is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
