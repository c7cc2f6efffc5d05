/*
 * Gives typed access to the title text and the switch of an item_detail_toggle layout. The inflate
 * overloads build the view and pass it to bind, which finds the title first and the switch second
 * and constructs the binding only when both exist.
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
 * Typed view references for item_detail_toggle.
 */
public final class ItemDetailToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final SwitchMaterial activeSwitch;

  private ItemDetailToggleBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull SwitchMaterial activeSwitch) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.activeSwitch = activeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_detail_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailToggleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only once the title was found. If the switch is then missing, id already holds
      // R.id.activeSwitch, so the exception names the switch. For example, a layout with a title
      // but no switch fails here with the switch's resource name in the message, while one lacking
      // both fails at the title check and never searches for the switch.
      id = R.id.activeSwitch;
      SwitchMaterial activeSwitch = rootView.findViewById(id);
      if (activeSwitch == null) {
        break missingId;
      }

      return new ItemDetailToggleBinding((LinearLayout) rootView, titleTextView, activeSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
