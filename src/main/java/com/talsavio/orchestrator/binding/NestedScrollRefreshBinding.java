/*
 * Binds an existing scrolling screen made of an app bar, several layouts and images, two nested
 * sections, a list and a refresh layout. bind searches ten ids under the root in a fixed order.
 * For R.id.loadingState and R.id.footerSection it builds nested bindings from the found subviews.
 * On the first absent id it throws an exception naming that id. Several fields hold views whose
 * ids differ from the field names, so the mapping between ids and fields lies in the argument
 * order of the bind call and the constructor.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.NestedScrollCoordinatorLayout;

public final class NestedScrollRefreshBinding implements ViewBinding {
    public final AppBarLayout appBar;
    public final ImageView badgeImage;
    /**
     * Built by CollapsingToolbarBinding.bind on the view found under R.id.footerSection.
     */
    public final CollapsingToolbarBinding footerSection;
    public final LinearLayout imageView;
    public final ImageView layoutTitle;
    public final RecyclerView list;
    public final LinearLayout panelLayout;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Built by LoadingStateBinding.bind on the view found under R.id.loadingState.
     */
    public final LoadingStateBinding section;

    private final NestedScrollCoordinatorLayout rootView;

    /**
     * Fields are filled by position. imageView gets the LinearLayout from R.id.imageView2,
     * layoutTitle gets the ImageView from R.id.imageView4, panelLayout gets the LinearLayout from
     * R.id.layoutTitle, and badgeImage gets the ImageView from R.id.panelLayout.
     */
    private NestedScrollRefreshBinding(NestedScrollCoordinatorLayout nestedScrollCoordinatorLayout, AppBarLayout appBarLayout, LinearLayout linearLayout, LoadingStateBinding loadingStateBinding, CollapsingToolbarBinding collapsingToolbarBinding, LinearLayout linearLayout2, ImageView imageView, LinearLayout linearLayout3, ImageView imageView2, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = nestedScrollCoordinatorLayout;
        this.appBar = appBarLayout;
        this.section = loadingStateBinding;
        this.footerSection = collapsingToolbarBinding;
        this.imageView = linearLayout2;
        this.layoutTitle = imageView;
        this.panelLayout = linearLayout3;
        this.badgeImage = imageView2;
        this.list = recyclerView;
        this.refreshLayout = swipeRefreshLayout;
    }

    public static NestedScrollRefreshBinding bind(View view) {
        int id = R.id.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(id);
        if (appBarLayout != null) {
            // R.id.content must exist and be a LinearLayout for bind to succeed.
            id = R.id.content;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
            if (linearLayout != null) {
                id = R.id.loadingState;
                View v = view.findViewById(id);
                if (v != null) {
                    // This nested bind runs before the remaining ids are checked. Any exception it
                    // throws leaves this method without being caught.
                    LoadingStateBinding bind = LoadingStateBinding.bind(v);
                    id = R.id.footerSection;
                    View v2 = view.findViewById(id);
                    if (v2 != null) {
                        CollapsingToolbarBinding bind2 = CollapsingToolbarBinding.bind(v2);
                        // From here the ids and their casts alternate. R.id.imageView2 and
                        // R.id.layoutTitle must be LinearLayouts, while R.id.imageView4 and
                        // R.id.panelLayout must be ImageViews. A mismatch throws
                        // ClassCastException.
                        id = R.id.imageView2;
                        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(id);
                        if (linearLayout2 != null) {
                            id = R.id.imageView4;
                            ImageView imageView = (ImageView) view.findViewById(id);
                            if (imageView != null) {
                                id = R.id.layoutTitle;
                                LinearLayout linearLayout3 = (LinearLayout) view.findViewById(id);
                                if (linearLayout3 != null) {
                                    id = R.id.panelLayout;
                                    ImageView imageView2 = (ImageView) view.findViewById(id);
                                    if (imageView2 != null) {
                                        id = R.id.list;
                                        RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
                                        if (recyclerView != null) {
                                            id = R.id.refreshLayout;
                                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(id);
                                            if (swipeRefreshLayout != null) {
                                                // Reached only after all ten lookups and both nested
                                                // binds succeed. The root must be a
                                                // NestedScrollCoordinatorLayout or the cast throws.
                                                return new NestedScrollRefreshBinding((NestedScrollCoordinatorLayout) view, appBarLayout, linearLayout, bind, bind2, linearLayout2, imageView, linearLayout3, imageView2, recyclerView, swipeRefreshLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports only this method's own lookups. id is the one that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public NestedScrollCoordinatorLayout getRoot() {
        return this.rootView;
    }
}
