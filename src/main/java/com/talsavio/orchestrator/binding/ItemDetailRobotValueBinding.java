/*
 * Wraps an inflated item_detail_robot_value layout so callers reach its three text views through
 * final fields instead of repeated lookups. A caller either inflates the layout through one of the
 * inflate overloads, both of which end in bind, or passes an already inflated view straight to
 * bind. bind looks the children up in a fixed order and builds the object only when all three are
 * found, and the root must be a LinearLayout.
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
 * Typed view references for item_detail_robot_value.
 */
public final class ItemDetailRobotValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView robotValueTextView;

  private ItemDetailRobotValueBinding(@NonNull LinearLayout rootView, @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull TextView robotValueTextView) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.robotValueTextView = robotValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailRobotValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailRobotValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root gets layout parameters generated from it, but attachToRoot
    // stays false so that inflate returns the new root rather than the parent; attaching is done
    // by hand on the next lines. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_detail_robot_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailRobotValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.primaryText;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.robotValueTextView;
      TextView robotValueTextView = rootView.findViewById(id);
      if (robotValueTextView == null) {
        break missingId;
      }

      return new ItemDetailRobotValueBinding((LinearLayout) rootView, primaryText, secondaryText, robotValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
