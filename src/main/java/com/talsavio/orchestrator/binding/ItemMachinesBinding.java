/*
 * Gives typed access to the item_machines layout: a LinearLayout root, two TextViews and a
 * CardView. Both inflate methods call bind, so inflation and binding share one path. bind checks
 * the children in order and either builds the binding or throws, naming the first absent one.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_machines.
 */
public final class ItemMachinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView machineNameTextView;

  @NonNull
  public final TextView machineTypeTextView;

  @NonNull
  public final CardView machineCard;

  private ItemMachinesBinding(@NonNull LinearLayout rootView, @NonNull TextView machineNameTextView, @NonNull TextView machineTypeTextView, @NonNull CardView machineCard) {
    this.rootView = rootView;
    this.machineNameTextView = machineNameTextView;
    this.machineTypeTextView = machineTypeTextView;
    this.machineCard = machineCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMachinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMachinesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_machines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMachinesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.machineNameTextView;
      TextView machineNameTextView = rootView.findViewById(id);
      if (machineNameTextView == null) {
        break missingId;
      }

      id = R.id.machineTypeTextView;
      TextView machineTypeTextView = rootView.findViewById(id);
      if (machineTypeTextView == null) {
        break missingId;
      }

      // The CardView is looked up last, so it is checked only once both text views have been
      // found.
      id = R.id.machineCard;
      CardView machineCard = rootView.findViewById(id);
      if (machineCard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so any other root type throws ClassCastException
      // even when all three children exist.
      return new ItemMachinesBinding((LinearLayout) rootView, machineNameTextView, machineTypeTextView, machineCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing children surface as a NullPointerException rather than a dedicated exception type,
    // with the resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
