/*
 * Binds an already inflated CoordinatorLayout screen, exposing its app bar, two included bars
 * wrapped in their own binding types, a list and a refresh container. bind checks each required id
 * in order and stops at the first null lookup, reporting that id through a NullPointerException.
 * Otherwise it hands all the views it found to the private constructor. R.id.content_frame must
 * also be present for bind to succeed.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class AppBarCoordinatorBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LoadingStateBinding searchBar;

    @NonNull
    public final CollapsingToolbarBinding filterBar;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SwipeRefreshLayout refresh;

    private AppBarCoordinatorBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull FrameLayout extra,
            @NonNull LoadingStateBinding searchBar, @NonNull CollapsingToolbarBinding filterBar,
            @NonNull RecyclerView list, @NonNull SwipeRefreshLayout refresh) {
        this.root = rootView;
        this.appBar = appBar;
        this.searchBar = searchBar;
        this.filterBar = filterBar;
        this.list = list;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static AppBarCoordinatorBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        // Lookup order decides the error: a tree lacking both filterBar and refresh reports
        // filterBar, because the block is left at the first null.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            // A layout without content_frame fails here, before the search bar or any later view
            // is looked up.
            id = R.id.content_frame;
            FrameLayout extra = rootView.findViewById(id);
            if (extra == null) {
                break missingId;
            }

            // This layout reaches its included bars through R.id.appBarSearchBar and
            // R.id.filterBar, not the ids AppBarButtonBinding uses, though both use the same
            // nested binding types.
            id = R.id.appBarSearchBar;
            View searchBar = rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }
            // Called only after the null check above; an exception from the nested bind propagates
            // and is reported before any later id is checked.
            LoadingStateBinding binding_searchBar = LoadingStateBinding.bind(searchBar);

            id = R.id.filterBar;
            View filterBar = rootView.findViewById(id);
            if (filterBar == null) {
                break missingId;
            }
            CollapsingToolbarBinding binding_filterBar = CollapsingToolbarBinding.bind(filterBar);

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

            // Throws ClassCastException if the root is not a CoordinatorLayout.
            return new AppBarCoordinatorBinding((CoordinatorLayout) rootView, appBar, extra, binding_searchBar,
                    binding_filterBar, list, refresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
