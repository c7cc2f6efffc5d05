/*
 * Wraps an already inflated credentials layout in an object holding typed references to its
 * fourteen required child views plus the LinearLayout root. Only the static bind builds an
 * instance. It looks each child up by ID in a fixed order and stops at the first one that is
 * absent. A missing child ends bind with a NullPointerException whose message carries that child's
 * resource name, so no partly filled binding is ever returned. After bind, every public field
 * holds a non-null view, and getRoot hands back the same root that was passed in.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_credentials_input.
 */
public final class FragmentCredentialsInputBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type is LinearLayout because bind casts the
   * passed view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tenantTextView;

  @NonNull
  public final TextInputEditText tenantEditText;

  @NonNull
  public final TextInputEditText userNameEditText;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextView resetPasswordTextView;

  @NonNull
  public final CheckBox rememberMeCheckbox;

  @NonNull
  public final TextInputLayout userNameTextInputLayout;

  @NonNull
  public final TextInputLayout tenantTextInputLayout;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final ProgressBar loginProgressBar;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout changeTenantLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  /**
   * Private, so bind is the only way to get an instance; each argument is stored unchanged in the
   * field of the same name.
   */
  private FragmentCredentialsInputBinding(@NonNull LinearLayout rootView, @NonNull TextView tenantTextView, @NonNull TextInputEditText tenantEditText, @NonNull TextInputEditText userNameEditText, @NonNull TextInputEditText passwordEditText, @NonNull TextView resetPasswordTextView, @NonNull CheckBox rememberMeCheckbox, @NonNull TextInputLayout userNameTextInputLayout, @NonNull TextInputLayout tenantTextInputLayout, @NonNull TextInputLayout passwordTextInputLayout, @NonNull ProgressBar loginProgressBar, @NonNull Button loginButton, @NonNull LinearLayout changeTenantLayout, @NonNull TextView titleText, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.tenantTextView = tenantTextView;
    this.tenantEditText = tenantEditText;
    this.userNameEditText = userNameEditText;
    this.passwordEditText = passwordEditText;
    this.resetPasswordTextView = resetPasswordTextView;
    this.rememberMeCheckbox = rememberMeCheckbox;
    this.userNameTextInputLayout = userNameTextInputLayout;
    this.tenantTextInputLayout = tenantTextInputLayout;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.loginProgressBar = loginProgressBar;
    this.loginButton = loginButton;
    this.changeTenantLayout = changeTenantLayout;
    this.titleText = titleText;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout and must contain all fourteen IDs; a missing ID throws
   * NullPointerException, and a root of another class throws ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentCredentialsInputBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup now running, so after a break it names the view that was not
    // found.
    int id;
    // Each break leaves this labelled block early, skipping the return and reaching the exception
    // code below it.
    missingId: {
      id = R.id.tenantTextView;
      // findViewById infers the target type from the variable, so a view with this ID but another
      // class fails with ClassCastException, not with the missing-view message.
      TextView tenantTextView = rootView.findViewById(id);
      if (tenantTextView == null) {
        break missingId;
      }

      id = R.id.tenantEditText;
      TextInputEditText tenantEditText = rootView.findViewById(id);
      if (tenantEditText == null) {
        break missingId;
      }

      id = R.id.userNameEditText;
      TextInputEditText userNameEditText = rootView.findViewById(id);
      if (userNameEditText == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.resetPasswordTextView;
      TextView resetPasswordTextView = rootView.findViewById(id);
      if (resetPasswordTextView == null) {
        break missingId;
      }

      id = R.id.rememberMeCheckbox;
      CheckBox rememberMeCheckbox = rootView.findViewById(id);
      if (rememberMeCheckbox == null) {
        break missingId;
      }

      id = R.id.userNameTextInputLayout;
      TextInputLayout userNameTextInputLayout = rootView.findViewById(id);
      if (userNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.tenantTextInputLayout;
      TextInputLayout tenantTextInputLayout = rootView.findViewById(id);
      if (tenantTextInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = rootView.findViewById(id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.loginProgressBar;
      ProgressBar loginProgressBar = rootView.findViewById(id);
      if (loginProgressBar == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.changeTenantLayout;
      LinearLayout changeTenantLayout = rootView.findViewById(id);
      if (changeTenantLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view.
      return new FragmentCredentialsInputBinding((LinearLayout) rootView, tenantTextView, tenantEditText, userNameEditText, passwordEditText, resetPasswordTextView, rememberMeCheckbox, userNameTextInputLayout, tenantTextInputLayout, passwordTextInputLayout, loginProgressBar, loginButton, changeTenantLayout, titleText, iconView);
    }
    // getResourceName gives the full name in package:type/entry form; for example, a layout
    // without the password field leads to a message ending in id/passwordEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
