/*
 * Binds the item_organization_unit layout, a LinearLayout root with one RadioButton, to typed
 * fields. Callers reach bind either directly with an inflated view or through inflate. bind
 * returns a binding only when the radio button is present.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_organization_unit.
 */
public final class ItemOrganizationUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton organizationUnitRadioButton;

  private ItemOrganizationUnitBinding(@NonNull LinearLayout rootView, @NonNull RadioButton organizationUnitRadioButton) {
    this.rootView = rootView;
    this.organizationUnitRadioButton = organizationUnitRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganizationUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganizationUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed for layout params with attaching off. Attaching happens afterwards,
    // before bind, so if bind throws the row stays in parent.
    View root = inflater.inflate(R.layout.item_organization_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganizationUnitBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the id reported on failure can only be organizationUnitRadioButton.
    missingId: {
      id = R.id.organizationUnitRadioButton;
      RadioButton organizationUnitRadioButton = rootView.findViewById(id);
      if (organizationUnitRadioButton == null) {
        break missingId;
      }

      // This cast fails with ClassCastException when the root is not a LinearLayout.
      return new ItemOrganizationUnitBinding((LinearLayout) rootView, organizationUnitRadioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
