/*
 * Holds typed references to the views of activity_select_tenant: a LinearLayout root, a container,
 * and an included layout bound through EmptyStateBinding. The inflate methods build the view tree
 * and hand its root to bind, which looks up each required child in turn and throws
 * NullPointerException with the resource name of the first one it cannot find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for activity_select_tenant.
 */
public final class ActivitySelectTenantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EmptyStateBinding toolbarLayout;

  private ActivitySelectTenantBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull EmptyStateBinding toolbarLayout) {
    this.rootView = rootView;
    this.container = container;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectTenantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTenantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets it shape the root's layout params without attaching; a
    // true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_select_tenant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectTenantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included root gets its own binding, so a toolbar missing inside it is reported by
      // EmptyStateBinding.bind under the toolbar id, not under toolbarLayout.
      EmptyStateBinding binding_toolbarLayout = EmptyStateBinding.bind(toolbarLayout);

      return new ActivitySelectTenantBinding((LinearLayout) rootView, container, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
