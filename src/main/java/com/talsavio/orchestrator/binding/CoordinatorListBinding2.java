/*
 * Creates or binds a coordinator layout that holds a banner view, a list and a toolbar. inflate
 * builds R.layout.coordinator_list, optionally attaches it to a parent, and then passes the new
 * root to bind. bind looks up R.id.banner, R.id.list and R.id.toolbar in that order and throws on
 * the first one that is absent. The root coordinator is exposed both through getRoot() and through
 * the container field.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.FavoriteJobBannerView;

public final class CoordinatorListBinding2 implements ViewBinding {
    public final FavoriteJobBannerView favoriteJobBannerView;
    /**
     * Holds the same object as rootView, because bind passes the root coordinator for both.
     */
    public final CoordinatorLayout container;
    public final RecyclerView list;
    public final Toolbar toolbar;

    private final CoordinatorLayout rootView;

    private CoordinatorListBinding2(CoordinatorLayout coordinatorLayout, FavoriteJobBannerView favoriteJobBannerView, RecyclerView recyclerView, CoordinatorLayout coordinatorLayout2, Toolbar toolbar) {
        this.rootView = coordinatorLayout;
        this.favoriteJobBannerView = favoriteJobBannerView;
        this.list = recyclerView;
        this.container = coordinatorLayout2;
        this.toolbar = toolbar;
    }

    public static CoordinatorListBinding2 bind(View view) {
        int id = R.id.banner;
        FavoriteJobBannerView favoriteJobBannerView = (FavoriteJobBannerView) view.findViewById(id);
        if (favoriteJobBannerView != null) {
            id = R.id.list;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
            if (recyclerView != null) {
                // This cast sits between the list and toolbar lookups. A root that is not a
                // CoordinatorLayout fails with ClassCastException before the toolbar is checked.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) view.findViewById(id);
                if (toolbar != null) {
                    return new CoordinatorListBinding2(coordinatorLayout, favoriteJobBannerView, recyclerView, coordinatorLayout, toolbar);
                }
            }
        }
        // Reached only when one of the three lookups returned null. id holds the id of that failed
        // lookup, because it is set just before each search.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates without a parent. The root therefore gets no layout params from a container and is
     * attached nowhere until the caller adds it.
     */
    public static CoordinatorListBinding2 inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static CoordinatorListBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, so inflate returns the new layout root rather than the
        // parent. The parent, when given, is still used to build layout params. With z true the
        // root is added by hand, which needs a non-null viewGroup.
        View v = layoutInflater.inflate(R.layout.coordinator_list, viewGroup, false);
        if (z) {
            viewGroup.addView(v);
        }
        return bind(v);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
