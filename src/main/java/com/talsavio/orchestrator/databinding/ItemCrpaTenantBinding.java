/*
 * Inflates or wraps a list row whose LinearLayout root holds a RadioButton and two TextViews. The
 * inflate overloads produce the root view and pass it to bind. bind finds the three IDs in order
 * and throws a NullPointerException naming the first absent one. The binding only stores the
 * references, and checking the radio button is not handled here.
 */
package com.talsavio.orchestrator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_crpa_tenant.
 */
public final class ItemCrpaTenantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton tenantRadioButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView currentLabelTextView;

  private ItemCrpaTenantBinding(@NonNull LinearLayout rootView, @NonNull RadioButton tenantRadioButton, @NonNull TextView titleTextView, @NonNull TextView currentLabelTextView) {
    this.rootView = rootView;
    this.tenantRadioButton = tenantRadioButton;
    this.titleTextView = titleTextView;
    this.currentLabelTextView = currentLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrpaTenantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrpaTenantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is honoured by the addView below rather than by the inflater, and a true
    // value requires a non-null parent.
    View root = inflater.inflate(R.layout.item_crpa_tenant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrpaTenantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // RadioButton is the inferred type, so the view under this ID must be a RadioButton or a
      // subclass, else ClassCastException is thrown.
      id = R.id.tenantRadioButton;
      RadioButton tenantRadioButton = rootView.findViewById(id);
      if (tenantRadioButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.currentLabelTextView;
      TextView currentLabelTextView = rootView.findViewById(id);
      if (currentLabelTextView == null) {
        break missingId;
      }

      return new ItemCrpaTenantBinding((LinearLayout) rootView, tenantRadioButton, titleTextView, currentLabelTextView);
    }
    // Only reached by a break. For example, a row without currentLabelTextView gives a message
    // ending in id/currentLabelTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
