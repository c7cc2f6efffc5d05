/*
 * Wraps an item_select_robot card whose four child views (machine text, checkbox, robot name and
 * status) are exposed as fields. inflate builds the tree without attaching it, adds it to the
 * parent if asked, and delegates to bind. bind runs five required lookups, casts the root to
 * CardView and throws when any lookup fails.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemSelectRobotBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView machineTextView;

  @NonNull
  public final TextView robotNameTextView;

  @NonNull
  public final CheckBox robotCheckbox;

  @NonNull
  public final TextView robotStatusTextView;

  private ItemSelectRobotBinding(@NonNull CardView rootView, @NonNull TextView detailText,
      @NonNull CheckBox selectBox, @NonNull TextView subtitleText, @NonNull TextView textView,
      @NonNull LinearLayout infoLayout) {
    this.rootView = rootView;
    this.machineTextView = detailText;
    this.robotCheckbox = selectBox;
    this.robotNameTextView = subtitleText;
    this.robotStatusTextView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectRobotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent but not attached, so it gets the parent's layout
    // params. With attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_select_robot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectRobotBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: machine, checkbox, name, status, rootLayout. For example,
    // if R.id.robotCheckbox is missing, id stays at that value, the three later lookups never run,
    // and the message names robotCheckbox.
    missingId: {
      id = R.id.machineTextView;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.robotCheckbox;
      CheckBox selectBox = rootView.findViewById(id);
      if (selectBox == null) {
        break missingId;
      }

      id = R.id.robotNameTextView;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.robotStatusTextView;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      // R.id.rootLayout must be present for bind to succeed; otherwise bind breaks out like any
      // other missing view.
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      // The cast expects the inflated root to be a CardView; any other root type throws
      // ClassCastException here.
      return new ItemSelectRobotBinding((CardView) rootView, detailText, selectBox, subtitleText,
          titleText, infoLayout);
    }
    // The error reports the resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
