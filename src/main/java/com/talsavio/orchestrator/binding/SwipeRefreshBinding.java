/*
 * Wraps an already inflated screen whose root is a NestedScrollCoordinatorLayout. The root
 * contains a content LinearLayout, an image, an AppBarLayout, a button container, two included
 * sections, a RecyclerView and a SwipeRefreshLayout. bind is the only factory: it checks eight IDs
 * in order, turns each include into its own nested binding, and throws naming the first absent ID.
 * The includes are exposed as topInclude and bottomInclude, so their inner views are reached
 * through those bindings.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.NestedScrollCoordinatorLayout;

public final class SwipeRefreshBinding implements ViewBinding {
    private final NestedScrollCoordinatorLayout rootView;

    public final LinearLayout contentLayout;

    public final ImageView imageView;

    public final AppBarLayout appBar;

    public final LoadingStateBinding topInclude;

    public final CollapsingToolbarBinding bottomInclude;

    public final RecyclerView recycler;

    public final SwipeRefreshLayout refresher;

    private SwipeRefreshBinding(NestedScrollCoordinatorLayout rootView, LinearLayout contentLayout,
            ImageView imageView, AppBarLayout appBar, LinearLayout buttonContainer,
            LoadingStateBinding topInclude, CollapsingToolbarBinding bottomInclude,
            RecyclerView recycler, SwipeRefreshLayout refresher) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.appBar = appBar;
        this.topInclude = topInclude;
        this.bottomInclude = bottomInclude;
        this.recycler = recycler;
        this.refresher = refresher;
    }

    @Override
    @NonNull
    public NestedScrollCoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Nothing is inflated or attached here; the caller passes the already inflated root.
     */
    @NonNull
    public static SwipeRefreshBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        // A break from this block skips the constructor and reaches the throw, with id naming the
        // view whose lookup returned null.
        missingId: {
            id = R.id.content_layout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.button_container;
            LinearLayout buttonContainer = rootView.findViewById(id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.top_include;
            View topInclude = rootView.findViewById(id);
            if (topInclude == null) {
                break missingId;
            }
            // LoadingStateBinding.bind runs as soon as the included view is found. Any exception
            // it throws propagates before bottom_include, recycler and refresher are checked.
            LoadingStateBinding binding_topInclude = LoadingStateBinding.bind(topInclude);

            id = R.id.bottom_include;
            View bottomInclude = rootView.findViewById(id);
            if (bottomInclude == null) {
                break missingId;
            }
            // The second include follows the same pattern: it is wrapped in a
            // CollapsingToolbarBinding, which is later stored as bottomInclude.
            CollapsingToolbarBinding binding_bottomInclude = CollapsingToolbarBinding.bind(bottomInclude);

            id = R.id.recycler;
            RecyclerView recycler = rootView.findViewById(id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.refresher;
            SwipeRefreshLayout refresher = rootView.findViewById(id);
            if (refresher == null) {
                break missingId;
            }

            // The root must be a NestedScrollCoordinatorLayout; any other root type throws
            // ClassCastException after all lookups succeed.
            return new SwipeRefreshBinding((NestedScrollCoordinatorLayout) rootView, contentLayout,
                    imageView, appBar, buttonContainer, binding_topInclude, binding_bottomInclude,
                    recycler, refresher);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
