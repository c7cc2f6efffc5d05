/*
 * Binds a list section: a LinearLayout root with a RecyclerView and a header text view. inflate
 * creates the views, optionally attaches them, and then calls bind. bind requires both children
 * and throws NullPointerException with the resource name of the first missing ID.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_detail_robot_list.
 */
public final class ItemDetailRobotListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView assetRobotHeader;

  private ItemDetailRobotListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView assetRobotHeader) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.assetRobotHeader = assetRobotHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailRobotListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so no layout params come from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailRobotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the section root rather than parent because attaching is left to the code below;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_detail_robot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailRobotListBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is checked before the header. If both are missing, only recyclerView is
    // named, since id still holds it at the break.
    missingId: {
      id = R.id.recyclerView;
      // A view with this ID that is not a RecyclerView fails the cast on assignment with
      // ClassCastException.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.assetRobotHeader;
      TextView assetRobotHeader = rootView.findViewById(id);
      if (assetRobotHeader == null) {
        break missingId;
      }

      // Both children exist at this point. A root that is not a LinearLayout makes the cast throw.
      return new ItemDetailRobotListBinding((LinearLayout) rootView, recyclerView, assetRobotHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
