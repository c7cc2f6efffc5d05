/*
 * Gives typed access to the child views of the view_recycler_view_with_placeholder layout, whose
 * root must be a LinearLayout. Both inflate overloads create the layout and pass its root to bind.
 * Code that already has the root calls bind directly. bind finds four required children in a fixed
 * order and wraps the empty-state child in an EmptyStateBinding. It then either returns a new
 * instance holding them or throws, naming the first ID it could not find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;

public final class AppBarListBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button applyFilterButton;

    @NonNull
    public final EmptyStateBinding emptyState;

    @NonNull
    public final RecyclerView recyclerView;

    private AppBarListBinding2(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull Button actionButton, @NonNull EmptyStateBinding emptyState,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.applyFilterButton = actionButton;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarListBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarListBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so that inflate returns the new root rather than the
        // parent. Attaching is done by addView instead, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_recycler_view_with_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarListBinding2 bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out of this block leaves it on the first
        // missing view. With no actionButton, for example, id ends as R.id.actionButton and the
        // emptyState and recyclerView lookups never run.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = rootView.findViewById(R.id.appBar);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.actionButton;
            Button actionButton = rootView.findViewById(R.id.actionButton);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.emptyState;
            View emptyState = rootView.findViewById(R.id.emptyState);
            if (emptyState == null) {
                break missingId;
            }
            EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new AppBarListBinding2((LinearLayout) rootView, appBar, actionButton, binding_emptyState, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
