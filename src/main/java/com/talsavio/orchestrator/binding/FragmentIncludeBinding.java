/*
 * Binds fragment_include_layout, a LinearLayout holding an included header, wrapped as
 * EmptyStateBinding, and a FragmentContainerView. inflate produces the root and bind resolves
 * include_header before container. The private constructor runs only after both lookups succeed;
 * otherwise bind throws a NullPointerException with the resource name of the first ID it could not
 * find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class FragmentIncludeBinding implements ViewBinding {
  /**
   * Holds the include_header view wrapped by EmptyStateBinding, so the header's children are
   * reached through this object.
   */
  @NonNull
  public final EmptyStateBinding headerBinding;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  private final LinearLayout rootView;

  private FragmentIncludeBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyStateBinding headerBinding,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form inflates with no parent and no attaching, which suits a root that
   * will be set as content directly.
   */
  @NonNull
  public static FragmentIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and is added below only if attachToParent is true, which then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_include_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The header is looked up first, so when both views are missing the message names
      // include_header.
      id = R.id.include_header;
      View headerBinding = rootView.findViewById(id);
      if (headerBinding == null) {
        break missingId;
      }
      // The header's nested bind runs before the container lookup, so anything it throws comes
      // first.
      EmptyStateBinding binding_headerBinding = EmptyStateBinding.bind(headerBinding);

      // id is reassigned here, so a missing container produces a message naming
      // container.
      id = R.id.container;
      FragmentContainerView fragmentContainerView = rootView.findViewById(id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FragmentIncludeBinding((LinearLayout) rootView, binding_headerBinding,
          fragmentContainerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
