/*
 * Binds a dialog layout rooted in a FrameLayout to typed references for its title, action button,
 * progress bar, icon, checkbox, text views and three input/layout pairs. With no inflate method
 * here, callers inflate the layout themselves and pass its root to bind. bind looks up fifteen IDs
 * in a fixed order and stops at the first one absent, throwing with that ID's resource name.
 * Otherwise it returns a binding whose public fields never change.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

public final class FormDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView iconView;

  /**
   * firstInput and firstLayout hold the views found under input_content and input_layout.
   */
  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputLayout firstLayout;

  @NonNull
  public final CheckBox optionCheckBox;

  /**
   * hintText holds the view found under my_dialog_hint.
   */
  @NonNull
  public final TextView hintText;

  /**
   * secondInput and secondLayout hold the views found under my_input_content and my_input_layout.
   */
  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final TextInputLayout secondLayout;

  /**
   * errorText holds the view found under my_password_error.
   */
  @NonNull
  public final TextView errorText;

  /**
   * thirdInput and thirdLayout hold the views found under my_password_input and
   * my_password_layout.
   */
  @NonNull
  public final TextInputEditText thirdInput;

  @NonNull
  public final TextInputLayout thirdLayout;

  private FormDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView titleText,
      @NonNull Button actionButton, @NonNull ProgressBar progressBar,
      @NonNull ImageView iconView, @NonNull TextInputEditText firstInput,
      @NonNull TextInputLayout firstLayout, @NonNull CheckBox optionCheckBox,
      @NonNull TextView hintText, @NonNull TextInputEditText secondInput,
      @NonNull TextInputLayout secondLayout, @NonNull TextView errorText,
      @NonNull TextInputEditText thirdInput, @NonNull TextInputLayout thirdLayout,
      @NonNull TextView summaryText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.iconView = iconView;
    this.firstInput = firstInput;
    this.firstLayout = firstLayout;
    this.optionCheckBox = optionCheckBox;
    this.hintText = hintText;
    this.secondInput = secondInput;
    this.secondLayout = secondLayout;
    this.errorText = errorText;
    this.thirdInput = thirdInput;
    this.thirdLayout = thirdLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDialogBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so the first missing view can be named.
    int id;
    // Each step sets id before its lookup, so a break carries the absent ID out to the throw. The
    // lookup order decides which ID is reported when several are missing: if both dialog_icon and
    // mask_option are absent, only dialog_icon is named.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_action_button;
      Button dialogActionButton = rootView.findViewById(R.id.dialog_action_button);
      if (dialogActionButton == null) {
        break missingId;
      }

      id = R.id.dialog_progress;
      ProgressBar dialogProgress = rootView.findViewById(R.id.dialog_progress);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = rootView.findViewById(R.id.dialog_icon);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.input_content;
      TextInputEditText inputContent = rootView.findViewById(R.id.input_content);
      if (inputContent == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = rootView.findViewById(R.id.input_layout);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.mask_option;
      CheckBox maskOption = rootView.findViewById(R.id.mask_option);
      if (maskOption == null) {
        break missingId;
      }

      id = R.id.my_dialog_hint;
      TextView myDialogHint = rootView.findViewById(R.id.my_dialog_hint);
      if (myDialogHint == null) {
        break missingId;
      }

      id = R.id.my_input_content;
      TextInputEditText myInputContent = rootView.findViewById(R.id.my_input_content);
      if (myInputContent == null) {
        break missingId;
      }

      id = R.id.my_input_layout;
      TextInputLayout myInputLayout = rootView.findViewById(R.id.my_input_layout);
      if (myInputLayout == null) {
        break missingId;
      }

      id = R.id.my_password_error;
      TextView myPasswordError = rootView.findViewById(R.id.my_password_error);
      if (myPasswordError == null) {
        break missingId;
      }

      id = R.id.my_password_input;
      TextInputEditText passwordInput = rootView.findViewById(R.id.my_password_input);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.my_password_layout;
      TextInputLayout passwordLayout = rootView.findViewById(R.id.my_password_layout);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.summary_content;
      TextView summaryContent = rootView.findViewById(R.id.summary_content);
      if (summaryContent == null) {
        break missingId;
      }

      // Several parameters share a type, so arguments must follow the constructor's order exactly.
      // Swapping two TextInputEditText or TextView arguments would still compile but bind the
      // wrong views. The cast requires a FrameLayout root, otherwise it throws ClassCastException.
      return new FormDialogBinding((FrameLayout) rootView, contentLayout, dialogTitle,
          dialogActionButton, dialogProgress, dialogIcon, inputContent, inputLayout, maskOption,
          myDialogHint, myInputContent, myInputLayout, myPasswordError, passwordInput,
          passwordLayout, summaryContent);
    }
    // The message uses the full resource name, for example ending in :id/summary_content when that
    // view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
