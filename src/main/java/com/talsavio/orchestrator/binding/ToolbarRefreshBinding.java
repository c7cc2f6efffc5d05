/*
 * Binds R.layout.toolbar_refresh, a LinearLayout with a content frame, an included loading-state
 * layout, a list, a swipe-refresh container and a Toolbar. Both inflate overloads end in bind.
 * bind checks five ids in order and wraps the included layout with LoadingStateBinding.bind. It
 * builds the binding only when all five are found and otherwise throws a NullPointerException
 * naming the first missing id.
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

public final class ToolbarRefreshBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final FrameLayout containerLayout;

    /**
     * Holds the LoadingStateBinding built from the view found under R.id.searchBar.
     */
    @NonNull
    public final LoadingStateBinding includeTaskCommentsEmptyState;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarRefreshBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
            @NonNull LoadingStateBinding searchBar, @NonNull RecyclerView list,
            @NonNull SwipeRefreshLayout refresh, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.containerLayout = container;
        this.includeTaskCommentsEmptyState = searchBar;
        this.recyclerView = list;
        this.swipeRefreshLayout = refresh;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolbarRefreshBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent without attaching, so addView is never called.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarRefreshBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the new root is what bind receives; attaching needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.toolbar_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarRefreshBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        // Order is content_frame, searchBar, list, refresh, toolbar; a tree missing both list and
        // toolbar reports list.
        missingId: {
            id = R.id.content_frame;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.searchBar;
            View searchBar = rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }
            // Built only after its null check; an exception from the nested bind propagates before
            // list, refresh or toolbar are checked.
            LoadingStateBinding binding_searchBar = LoadingStateBinding.bind(searchBar);

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.refresh;
            SwipeRefreshLayout refresh = rootView.findViewById(id);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ToolbarRefreshBinding((LinearLayout) rootView, container, binding_searchBar,
                    list, refresh, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
