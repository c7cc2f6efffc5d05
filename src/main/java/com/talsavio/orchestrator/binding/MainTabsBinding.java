/*
 * Binds an existing coordinator screen made of an app bar, a header row, a body card, a refresh
 * layout, tabs and a pager. bind searches six ids in order. For the header row and the body it
 * wraps the found subview in its own binding class, so the child views are reached through nested
 * objects. On the first absent id it throws an exception naming that id. The root must be a
 * NestedScrollCoordinatorLayout.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.NestedScrollCoordinatorLayout;

public final class MainTabsBinding implements ViewBinding {
    public final AppBarLayout appBar;
    /**
     * A nested binding built by CardDetailsBinding.bind on the view found under R.id.body, so its
     * getRoot() is that subview.
     */
    public final CardDetailsBinding body;
    /**
     * A nested binding built by EditTextRowBinding.bind on the view found under R.id.headerRow.
     */
    public final EditTextRowBinding header;
    public final ViewPager2 pager;
    public final SwipeRefreshLayout refreshLayout;
    public final TabLayout tabs;

    private final NestedScrollCoordinatorLayout rootView;

    private MainTabsBinding(NestedScrollCoordinatorLayout nestedScrollCoordinatorLayout, AppBarLayout appBarLayout, EditTextRowBinding editTextRowBinding, CardDetailsBinding cardDetailsBinding, SwipeRefreshLayout swipeRefreshLayout, TabLayout tabLayout, ViewPager2 viewPager2) {
        this.rootView = nestedScrollCoordinatorLayout;
        this.appBar = appBarLayout;
        this.header = editTextRowBinding;
        this.body = cardDetailsBinding;
        this.refreshLayout = swipeRefreshLayout;
        this.tabs = tabLayout;
        this.pager = viewPager2;
    }

    public static MainTabsBinding bind(View view) {
        int id = R.id.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(id);
        if (appBarLayout != null) {
            id = R.id.headerRow;
            View v = view.findViewById(id);
            if (v != null) {
                // This is called as soon as the row is found, before the later ids are checked.
                // Any exception it throws leaves this method without being caught.
                EditTextRowBinding bind = EditTextRowBinding.bind(v);
                id = R.id.body;
                View v2 = view.findViewById(id);
                if (v2 != null) {
                    // Runs CardDetailsBinding's full fifteen-id search inside the body subview. A
                    // missing child there fails with that class's message, not with this method's
                    // throw.
                    CardDetailsBinding bind2 = CardDetailsBinding.bind(v2);
                    id = R.id.refreshLayout;
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(id);
                    if (swipeRefreshLayout != null) {
                        id = R.id.tabs;
                        TabLayout tabLayout = (TabLayout) view.findViewById(id);
                        if (tabLayout != null) {
                            id = R.id.pager;
                            ViewPager2 viewPager2 = (ViewPager2) view.findViewById(id);
                            if (viewPager2 != null) {
                                // Reached only after every lookup and both nested binds have
                                // succeeded.
                                return new MainTabsBinding((NestedScrollCoordinatorLayout) view, appBarLayout, bind, bind2, swipeRefreshLayout, tabLayout, viewPager2);
                            }
                        }
                    }
                }
            }
        }
        // Covers only this method's own six lookups. id holds the one that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public NestedScrollCoordinatorLayout getRoot() {
        return this.rootView;
    }
}
