/*
 * Binds the fragment_container layout, a LinearLayout holding an included toolbar and a
 * FragmentContainerView. The parent-less inflate delegates to inflateWithParent, which inflates
 * the layout and hands the root to bind. bind wraps the included view in a nested ToolbarBinding,
 * so the toolbar is reached as toolbarInclude.toolbar.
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

public final class FragmentContainerBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ToolbarBinding toolbarInclude;

    private FragmentContainerBinding(LinearLayout rootView, ToolbarBinding toolbarInclude,
            FragmentContainerView container) {
        this.rootView = rootView;
        this.toolbarInclude = toolbarInclude;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root is created detached and addView is
        // never reached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FragmentContainerBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the LinearLayout root instead of the parent.
        // When attachToParent is true the caller must pass a non-null parent.
        View root = inflater.inflate(R.layout.fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.toolbar_include;
            View toolbarInclude = rootView.findViewById(id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // The included view is bound before the container is checked. An include whose root is
            // not a Toolbar therefore fails in ToolbarBinding.bind with ClassCastException before
            // any missing-container error can occur.
            ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

            id = R.id.container;
            FragmentContainerView container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            return new FragmentContainerBinding((LinearLayout) rootView, binding_toolbarInclude, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
