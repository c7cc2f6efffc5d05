/*
 * Binds fragment_host_layout, a LinearLayout holding a FragmentContainerView and an included
 * header wrapped as EmptyStateBinding. Both inflate overloads funnel into bind. bind finds
 * fragment_container first, then headerBinding, and constructs the instance only when both exist.
 * Otherwise it throws a NullPointerException with the missing view's resource name.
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

public final class FragmentHostBinding implements ViewBinding {
  /**
   * Holds the view found under R.id.fragment_container; the field name drops the fragment prefix.
   */
  public final @NonNull FragmentContainerView container;

  public final @NonNull EmptyStateBinding headerBinding;

  private final @NonNull LinearLayout rootView;

  private FragmentHostBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull EmptyStateBinding headerBinding) {
    this.rootView = rootView;
    this.container = fragmentContainer;
    this.headerBinding = headerBinding;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent and false gives a root with no parent layout parameters that is never
   * attached.
   */
  public static @NonNull FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull FragmentHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot is false so the view comes back as the layout's root; the explicit addView then
    // attaches it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_host_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentHostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The include uses the ID headerBinding in camel case, so renaming that ID in the layout
      // breaks this lookup.
      id = R.id.headerBinding;
      View headerBinding = rootView.findViewById(id);
      if (headerBinding == null) {
        break missingId;
      }
      // The header is bound through EmptyStateBinding only after its null check, so that call
      // never gets a null view.
      EmptyStateBinding binding_headerBinding = EmptyStateBinding.bind(headerBinding);

      return new FragmentHostBinding((LinearLayout) rootView, fragmentContainer,
          binding_headerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
