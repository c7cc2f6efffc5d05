/*
 * Wraps robot_details. The view with ID toolbar is handed to IncludeToolbarBinding.bind and kept
 * as that nested binding, and rvRobotDetails is a RecyclerView found directly. Both live under a
 * LinearLayout root. inflate creates the tree, optionally attaches it, and delegates to bind.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for robot_details.
 */
public final class RobotDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ProcessDetailBinding and ReorderProcessBinding keep a MaterialToolbar under this ID, but here
   * the same ID yields a nested binding. Views inside the included layout are reached through this
   * object's fields.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final RecyclerView rvRobotDetails;

  private RobotDetailsBinding(@NonNull LinearLayout rootView, @NonNull IncludeToolbarBinding toolbar, @NonNull RecyclerView rvRobotDetails) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.rvRobotDetails = rvRobotDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RobotDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RobotDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A null parent with attachToParent true makes the addView call below throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.robot_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RobotDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // Looked up as plain View because only the nested binding needs its concrete type.
      // IncludeToolbarBinding.bind runs before rvRobotDetails is checked, so its exception would
      // surface first.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

      id = R.id.rvRobotDetails;
      RecyclerView rvRobotDetails = rootView.findViewById(id);
      if (rvRobotDetails == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new RobotDetailsBinding((LinearLayout) rootView, binding_toolbar, rvRobotDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
