/*
 * Holds the switch inside an item_detail_switch layout as a typed field. inflate with only an
 * inflater creates a detached view with no parent, and the three-argument form may attach it.
 * Either way bind does the lookup and the cast, so a view inflated elsewhere can also go straight
 * to bind.
 */
package com.talsavio.orchestrator.binding;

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
 * Typed view references for item_detail_switch.
 */
public final class ItemDetailSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial switchView;

  private ItemDetailSwitchBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial switchView) {
    this.rootView = rootView;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_detail_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switchView;
      // findViewById searches the root and its descendants, and its result is assigned to
      // SwitchMaterial without a check, so a view with this id but of another type fails with a
      // ClassCastException rather than taking the missing-view path.
      SwitchMaterial switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      return new ItemDetailSwitchBinding((LinearLayout) rootView, switchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
