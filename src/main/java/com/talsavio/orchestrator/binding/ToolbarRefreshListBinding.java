/*
 * Gives typed access to the view_toolbar_with_refresh_recycler_view layout, rooted in a
 * LinearLayout. The root holds a toolbar, a SwipeRefreshLayout, a RecyclerView, a FrameLayout
 * container and an included loading-state view. Both inflate overloads end in bind. bind finds the
 * five children in the order container, loading state, list, refresh layout, toolbar, and wraps
 * the loading-state view in a LoadingStateBinding. It returns a new instance or throws, naming the
 * first missing ID.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class ToolbarRefreshListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout containerLayout;

    /**
     * Built from the child with ID loadingState. The field name differs from that ID, so callers
     * reach it as includeTriggersEmptyState.
     */
    @NonNull
    public final LoadingStateBinding includeTriggersEmptyState;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarRefreshListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
            @NonNull LoadingStateBinding loadingState, @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.containerLayout = container;
        this.includeTriggersEmptyState = loadingState;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarRefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached with no parent-derived layout params; the caller adds it where
        // needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarRefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated LinearLayout as the return value instead of the parent.
        // If attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.view_toolbar_with_refresh_recycler_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarRefreshListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            FrameLayout container = rootView.findViewById(R.id.container);
            if (container == null) {
                break missingId;
            }

            id = R.id.loadingState;
            View loadingState = rootView.findViewById(R.id.loadingState);
            if (loadingState == null) {
                break missingId;
            }
            // The nested bind runs before the list, refresh layout and toolbar are checked, so an
            // exception from it surfaces first.
            LoadingStateBinding binding_loadingState = LoadingStateBinding.bind(loadingState);

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The field type is the androidx appcompat Toolbar, so a platform
            // android.widget.Toolbar with this ID would fail the assignment with
            // ClassCastException.
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            return new ToolbarRefreshListBinding((LinearLayout) rootView, container, binding_loadingState, recyclerView, refreshLayout, toolbar);
        }
        // For example, a layout lacking only the toolbar yields a message ending in id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
