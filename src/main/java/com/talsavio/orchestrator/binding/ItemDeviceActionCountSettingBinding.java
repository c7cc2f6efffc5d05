/*
 * Wraps an item_device_action_count_setting layout, exposing its single text view. Views come
 * either from the inflate overloads, which create the layout and then call bind, or are passed to
 * bind directly. bind requires the text view and a LinearLayout root and throws otherwise.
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
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_device_action_count_setting.
 */
public final class ItemDeviceActionCountSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTextView;

  private ItemDeviceActionCountSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTextView) {
    this.rootView = rootView;
    this.itemTextView = itemTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceActionCountSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view comes back detached and its root layout attributes have no
    // parent to produce layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceActionCountSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the returned view is the new
    // root itself, which bind needs. The parent still supplies layout parameters, and addView
    // attaches the view only when asked.
    View root = inflater.inflate(R.layout.item_device_action_count_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceActionCountSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemTextView;
      TextView itemTextView = rootView.findViewById(id);
      if (itemTextView == null) {
        break missingId;
      }

      return new ItemDeviceActionCountSettingBinding((LinearLayout) rootView, itemTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
