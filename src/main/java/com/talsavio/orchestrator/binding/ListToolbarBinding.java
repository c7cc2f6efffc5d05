/*
 * Binds the list_toolbar layout, a LinearLayout that must contain a RecyclerView under
 * recycler_list and a Toolbar under toolbar. The parent-less inflate delegates to
 * inflateWithParent, which inflates the layout, optionally attaches it and then calls bind. bind
 * finds both children in that order and throws naming the first one missing.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class ListToolbarBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView recycler;

    public final Toolbar toolbar;

    private ListToolbarBinding(LinearLayout rootView, RecyclerView recycler, Toolbar toolbar) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false yields a detached root, and no addView call is
        // made.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ListToolbarBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here makes the inflater return the LinearLayout root for bind. When
        // attachToParent is true the caller must supply a parent.
        View root = inflater.inflate(R.layout.list_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListToolbarBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.recycler_list;
            RecyclerView recycler = rootView.findViewById(id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the layout root has
            // another type.
            return new ListToolbarBinding((LinearLayout) rootView, recycler, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
