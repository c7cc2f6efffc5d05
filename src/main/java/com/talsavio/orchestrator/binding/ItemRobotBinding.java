/*
 * Gives typed references into the item_robot layout: a LinearLayout root, a
 * CustomHorizontalScrollView, an inner LinearLayout and four TextViews. Both inflate methods
 * finish in bind, which walks the six children in order. It returns a binding only when all are
 * found, and otherwise throws naming the first missing one. Instances are created only through
 * bind, so every public field is non-null.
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
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView;

/**
 * Typed view references for item_robot.
 */
public final class ItemRobotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomHorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView robotNameTextView;

  @NonNull
  public final TextView machineTextView;

  @NonNull
  public final TextView robotStatusTextView;

  @NonNull
  public final TextView robotTypeTextView;

  private ItemRobotBinding(@NonNull LinearLayout rootView, @NonNull CustomHorizontalScrollView scrollView, @NonNull LinearLayout container, @NonNull TextView robotNameTextView, @NonNull TextView machineTextView, @NonNull TextView robotStatusTextView, @NonNull TextView robotTypeTextView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.container = container;
    this.robotNameTextView = robotNameTextView;
    this.machineTextView = machineTextView;
    this.robotStatusTextView = robotStatusTextView;
    this.robotTypeTextView = robotTypeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRobotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRobotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params without adding it. The
    // addView below then attaches it before bind runs, so a failed bind leaves it attached.
    View root = inflater.inflate(R.layout.item_robot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRobotBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run scrollView, then container, then the four texts. If machineTextView is missing,
    // id stays on it and robotStatusTextView and robotTypeTextView are never looked up.
    missingId: {
      id = R.id.scrollView;
      // The view under this id must be a CustomHorizontalScrollView or a subclass, or the
      // assignment throws ClassCastException.
      CustomHorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.robotNameTextView;
      TextView robotNameTextView = rootView.findViewById(id);
      if (robotNameTextView == null) {
        break missingId;
      }

      id = R.id.machineTextView;
      TextView machineTextView = rootView.findViewById(id);
      if (machineTextView == null) {
        break missingId;
      }

      id = R.id.robotStatusTextView;
      TextView robotStatusTextView = rootView.findViewById(id);
      if (robotStatusTextView == null) {
        break missingId;
      }

      id = R.id.robotTypeTextView;
      TextView robotTypeTextView = rootView.findViewById(id);
      if (robotTypeTextView == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order. The four TextViews share a type, so a swap
      // between them would still compile.
      return new ItemRobotBinding((LinearLayout) rootView, scrollView, container, robotNameTextView, machineTextView, robotStatusTextView, robotTypeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
