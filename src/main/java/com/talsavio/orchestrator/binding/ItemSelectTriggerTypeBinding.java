/*
 * Gives the item_select_trigger_type row typed, non-null handles to its description TextView and
 * its two LinearLayouts. inflate creates the row, adds it to a parent when asked, and passes it to
 * bind. bind looks up each child once and builds the binding only when all three exist.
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
 * Typed view references for item_select_trigger_type.
 */
public final class ItemSelectTriggerTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView triggerTypeDescriptionTextView;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final LinearLayout queueLayout;

  private ItemSelectTriggerTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView triggerTypeDescriptionTextView, @NonNull LinearLayout timeLayout, @NonNull LinearLayout queueLayout) {
    this.rootView = rootView;
    this.triggerTypeDescriptionTextView = triggerTypeDescriptionTextView;
    this.timeLayout = timeLayout;
    this.queueLayout = queueLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTriggerTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTriggerTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the row itself is returned. Attaching is done below by hand, and
    // addView throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.item_select_trigger_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTriggerTypeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the first null exits with that ID. If timeLayout and
    // queueLayout are both absent, the message names timeLayout, and queueLayout is never
    // searched.
    missingId: {
      id = R.id.triggerTypeDescriptionTextView;
      TextView triggerTypeDescriptionTextView = rootView.findViewById(id);
      if (triggerTypeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.queueLayout;
      LinearLayout queueLayout = rootView.findViewById(id);
      if (queueLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ItemSelectTriggerTypeBinding((LinearLayout) rootView, triggerTypeDescriptionTextView, timeLayout, queueLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
