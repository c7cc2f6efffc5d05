/*
 * Wraps notification_setting: a LinearLayout root holding a title TextView, a Material switch and
 * a description TextView. bind resolves the three children in that order and stores them. inflate
 * only produces the view and optionally attaches it before delegating to bind. The binding keeps
 * references and no state, so the switch's checked value is read from notificationSwitch itself.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for notification_setting.
 */
public final class NotificationSettingBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. Its covariant return type lets callers use the root
   * as a LinearLayout without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final SwitchMaterial notificationSwitch;

  @NonNull
  public final TextView descriptionTextView;

  private NotificationSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull SwitchMaterial notificationSwitch, @NonNull TextView descriptionTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.notificationSwitch = notificationSwitch;
    this.descriptionTextView = descriptionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent here only supplies layout params. Attachment happens by hand below, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.notificationSwitch;
      // findViewById is generic, so the SwitchMaterial type is an unchecked cast at assignment. A
      // view with this ID of another class throws ClassCastException here instead of taking the
      // missing-ID path.
      SwitchMaterial notificationSwitch = rootView.findViewById(id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      return new NotificationSettingBinding((LinearLayout) rootView, titleTextView, notificationSwitch, descriptionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
