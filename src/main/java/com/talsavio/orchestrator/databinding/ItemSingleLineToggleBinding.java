/*
 * Binds a LinearLayout root whose one required child is a Material switch, exposed as
 * activeSwitch. Inflating goes through the three-argument overload, which inflates detached,
 * attaches by hand if asked and calls bind. bind returns a binding or throws if the switch is
 * absent.
 */
package com.talsavio.orchestrator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_single_line_toggle.
 */
public final class ItemSingleLineToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final and set once in the constructor, so the binding always refers to the switch found at
   * bind time.
   */
  @NonNull
  public final SwitchMaterial activeSwitch;

  private ItemSingleLineToggleBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial activeSwitch) {
    this.rootView = rootView;
    this.activeSwitch = activeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleLineToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleLineToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_single_line_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleLineToggleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activeSwitch;
      // findViewById's generic result is assigned straight to SwitchMaterial, so a view with this
      // ID but of another class throws ClassCastException here rather than reaching the null
      // check.
      SwitchMaterial activeSwitch = rootView.findViewById(id);
      if (activeSwitch == null) {
        break missingId;
      }

      return new ItemSingleLineToggleBinding((LinearLayout) rootView, activeSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
