/*
 * Binds R.layout.include_recycler, a LinearLayout with an included empty-state layout and a
 * RecyclerView. Both inflate overloads end in bind. bind finds R.id.empty_state, wraps it with
 * EmptyStateBinding.bind and then finds R.id.list. A null lookup ends in a NullPointerException
 * naming that id.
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

public final class IncludeRecyclerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final EmptyStateBinding emptyState;

    @NonNull
    public final RecyclerView recyclerView;

    private IncludeRecyclerBinding(@NonNull LinearLayout rootView,
            @NonNull EmptyStateBinding emptyState, @NonNull RecyclerView list) {
        this.root = rootView;
        this.emptyState = emptyState;
        this.recyclerView = list;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IncludeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent is allowed because attach is false, so addView is never called.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the new root; when attaching, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.include_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeRecyclerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.empty_state;
            View emptyState = rootView.findViewById(id);
            if (emptyState == null) {
                break missingId;
            }
            // Because the nested binding is built before list is looked up, a failure inside the
            // empty-state layout surfaces before a missing R.id.list would.
            EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new IncludeRecyclerBinding((LinearLayout) rootView, binding_emptyState, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
