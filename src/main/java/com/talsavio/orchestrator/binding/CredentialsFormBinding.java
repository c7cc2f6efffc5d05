/*
 * Binds the credentials_form layout to typed view references, so callers reach its inputs, nested
 * toolbar binding and button without calling findViewById themselves. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up each required ID in a fixed order and
 * either builds an immutable binding or throws, naming the first ID it could not find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

public final class CredentialsFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextView feedbackCountTextView;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout feedbackTextInputLayout;

  @NonNull
  public final ToolbarBinding footer;

  @NonNull
  public final Button submitButton;

  private CredentialsFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subtitleText, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailLayout, @NonNull TextView titleText,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
      @NonNull ToolbarBinding footer, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    // feedbackCountTextView receives the view found under login_title, and feedbackTextInputLayout
    // on the next line receives the one found under password_layout.
    this.feedbackCountTextView = titleText;
    this.passwordInput = passwordInput;
    this.feedbackTextInputLayout = passwordLayout;
    this.footer = footer;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CredentialsFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CredentialsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // that parent while still returning the layout's own root; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.credentials_form, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CredentialsFormBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so the first missing view can be named.
    int id;
    // Each step assigns id before searching, so a break leaves id on the ID that was absent and
    // falls through to the throw; the success path returns from inside the block.
    missingId: {
      id = R.id.copyright_info;
      TextView copyrightInfo = rootView.findViewById(R.id.copyright_info);
      if (copyrightInfo == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = rootView.findViewById(R.id.email_input);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = rootView.findViewById(R.id.email_layout);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = rootView.findViewById(R.id.login_title);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = rootView.findViewById(R.id.password_input);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = rootView.findViewById(R.id.password_layout);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar view is wrapped by ToolbarBinding.bind, and that call runs before the
      // remaining IDs here are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.uipath_logo;
      Button logoButton = rootView.findViewById(R.id.uipath_logo);
      if (logoButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise it throws
      // ClassCastException. The Button stored as submitButton is the one found under the last ID
      // looked up.
      return new CredentialsFormBinding((ConstraintLayout) rootView, copyrightInfo, emailInput,
          emailLayout, loginTitle, passwordInput, passwordLayout, binding_toolbar, logoButton);
    }
    // getResourceName gives the full package:id/name form, so a missing email_input yields a
    // message ending in :id/email_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
