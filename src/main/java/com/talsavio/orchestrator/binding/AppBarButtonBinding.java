/*
 * Wraps an already inflated screen whose root is a CoordinatorLayout, giving typed access to its
 * app bar, two included bars, two rows, an image, a button, a list, an action row, a close icon
 * and a refresh container. The static bind method looks up each id in a fixed order and wraps the
 * two included bars in their own binding types. It passes every result to the private constructor,
 * so a caller never gets a partly filled instance. The first lookup that returns null ends in a
 * NullPointerException naming that id. Callers pass in a tree they inflated themselves, since this
 * class only binds.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class AppBarButtonBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Holds the binding built by LoadingStateBinding.bind from the view found under
     * R.id.buttonSearchBar, not the raw view.
     */
    @NonNull
    public final LoadingStateBinding searchBar;

    @NonNull
    public final CollapsingToolbarBinding filterBar;

    @NonNull
    public final LinearLayout first;

    @NonNull
    public final LinearLayout second;

    @NonNull
    public final ImageView image;

    @NonNull
    public final Button button;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearLayout actions;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final SwipeRefreshLayout refresh;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private AppBarButtonBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull LoadingStateBinding searchBar, @NonNull CollapsingToolbarBinding filterBar,
            @NonNull LinearLayout first, @NonNull LinearLayout second, @NonNull ImageView image,
            @NonNull Button button, @NonNull RecyclerView list, @NonNull LinearLayout actions,
            @NonNull ImageView closeIcon, @NonNull SwipeRefreshLayout refresh) {
        this.root = rootView;
        this.appBar = appBar;
        this.searchBar = searchBar;
        this.filterBar = filterBar;
        this.first = first;
        this.second = second;
        this.image = image;
        this.button = button;
        this.list = list;
        this.actions = actions;
        this.closeIcon = closeIcon;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static AppBarButtonBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out with id still set to the id just tried, so only the first
        // missing view in this order is reported: if appBar is found but buttonSearchBar is not,
        // the message names buttonSearchBar even when later views are also absent.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.buttonSearchBar;
            View searchBar = rootView.findViewById(id);
            if (searchBar == null) {
                break missingId;
            }
            // The included view is wrapped only after its own null check, so
            // LoadingStateBinding.bind never receives null; any exception it throws propagates out
            // of bind unchanged.
            LoadingStateBinding binding_searchBar = LoadingStateBinding.bind(searchBar);

            id = R.id.buttonFilterBar;
            View filterBar = rootView.findViewById(id);
            if (filterBar == null) {
                break missingId;
            }
            CollapsingToolbarBinding binding_filterBar = CollapsingToolbarBinding.bind(filterBar);

            id = R.id.first;
            LinearLayout first = rootView.findViewById(id);
            if (first == null) {
                break missingId;
            }

            id = R.id.second;
            LinearLayout second = rootView.findViewById(id);
            if (second == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.button;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.actions;
            LinearLayout actions = rootView.findViewById(id);
            if (actions == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.refresh;
            SwipeRefreshLayout refresh = rootView.findViewById(id);
            if (refresh == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the supplied root is not a CoordinatorLayout,
            // even after every child lookup has succeeded.
            return new AppBarButtonBinding((CoordinatorLayout) rootView, appBar, binding_searchBar,
                    binding_filterBar, first, second, image, button, list, actions, closeIcon, refresh);
        }
        // getResourceName gives the full package:type/entry form, such as
        // com.talsavio.orchestrator:id/refresh.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
