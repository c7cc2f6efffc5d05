/*
 * Wraps item_license_machine, holding a machine-name TextView and a title TextView under a
 * LinearLayout root. Both inflate overloads end in bind, which checks the IDs in the order
 * machineNameTextView then titleText and throws NullPointerException with the resource name of the
 * first one not found.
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
 * Typed view references for item_license_machine.
 */
public final class ItemLicenseMachineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView machineNameTextView;

  @NonNull
  public final TextView titleText;

  private ItemLicenseMachineBinding(@NonNull LinearLayout rootView, @NonNull TextView machineNameTextView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.machineNameTextView = machineNameTextView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLicenseMachineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLicenseMachineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachment happens below so bind
    // gets the inflated root, not the parent.
    View root = inflater.inflate(R.layout.item_license_machine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLicenseMachineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.machineNameTextView;
      TextView machineNameTextView = rootView.findViewById(id);
      if (machineNameTextView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemLicenseMachineBinding((LinearLayout) rootView, machineNameTextView, titleText);
    }
    // Reached only by a break, with id still holding the ID whose lookup returned null;
    // getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
