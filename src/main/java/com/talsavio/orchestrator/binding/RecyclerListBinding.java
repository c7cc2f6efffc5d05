/*
 * Binds R.layout.recycler_list, a LinearLayout with a RecyclerView and an included empty-state
 * layout. Both inflate overloads end in bind. bind checks R.id.recycler first, then finds
 * R.id.empty_state and wraps it with EmptyStateBinding.bind. The first null lookup raises a
 * NullPointerException naming its id.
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

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RecyclerView debugSettingsRecyclerView;

    @NonNull
    public final EmptyStateBinding emptyState;

    private RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
            @NonNull EmptyStateBinding emptyState) {
        this.root = rootView;
        this.debugSettingsRecyclerView = list;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent with attach false, so addView is never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the new root, not the parent, goes to bind; attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        missingId: {
            // The list is checked before the empty state, the reverse of IncludeRecyclerBinding,
            // so a tree missing both reports R.id.recycler.
            id = R.id.recycler;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.empty_state;
            View emptyState = rootView.findViewById(id);
            if (emptyState == null) {
                break missingId;
            }
            // Built only after the null check; an exception from EmptyStateBinding.bind propagates
            // unchanged.
            EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

            return new RecyclerListBinding((LinearLayout) rootView, list, binding_emptyState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
