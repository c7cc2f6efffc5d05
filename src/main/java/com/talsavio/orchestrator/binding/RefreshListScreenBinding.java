/*
 * Binds a LinearLayout screen with an app bar, a content frame, a swipe-to-refresh RecyclerView, a
 * header row with an image, and three included layouts. inflate passes a null parent to
 * inflateWithParent, which inflates refresh_list_screen and hands the view to bind. bind checks
 * nine IDs in a fixed order and builds each included layout's binding as soon as its view is
 * found. It throws naming the first ID that is missing. Several public field names differ from the
 * IDs they hold, so the constructor's assignments are the map between them.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;

/**
 * View binding for a screen with an app bar and a pull-to-refresh list.
 */
public final class RefreshListScreenBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * Holds the RecyclerView found under R.id.list.
     */
    public final RecyclerView recyclerView;

    /**
     * Built by LoadingStateBinding.bind from the view under R.id.loadingState.
     */
    public final LoadingStateBinding includedLicenseRuntimeEmptyState;

    /**
     * Holds the SwipeRefreshLayout found under R.id.refreshLayout.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the FrameLayout found under R.id.container.
     */
    public final FrameLayout containerLayout;

    /**
     * Built by EmptyStateBinding.bind from the view under R.id.summary; the AppBarLayout found
     * under R.id.appBar is in appBarLayout instead.
     */
    public final EmptyStateBinding appBar;

    /**
     * Holds the LinearLayout found under R.id.actionRow.
     */
    public final LinearLayout machineNameHeader;

    /**
     * Holds the ImageView found under R.id.image.
     */
    public final ImageView machineNameSortImageView;

    public final AppBarLayout appBarLayout;

    /**
     * Built by CollapsingToolbarBinding.bind from the view under R.id.footer.
     */
    public final CollapsingToolbarBinding includedLicenseRuntimeSearch;

    private RefreshListScreenBinding(final LinearLayout root, final AppBarLayout appBar,
            final FrameLayout contentFrame, final LoadingStateBinding emptyState,
            final CollapsingToolbarBinding footer, final EmptyStateBinding summary,
            final LinearLayout actionRow, final ImageView image,
            final RecyclerView list, final SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.appBarLayout = appBar;
        this.containerLayout = contentFrame;
        this.includedLicenseRuntimeEmptyState = emptyState;
        this.includedLicenseRuntimeSearch = footer;
        this.appBar = summary;
        this.machineNameHeader = actionRow;
        this.machineNameSortImageView = image;
        this.recyclerView = list;
        this.swipeRefreshLayout = refreshLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, no layout params are derived for the inflated root, and nothing is
     * attached.
     */
    public static RefreshListScreenBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, adds the view to parent when attachToParent is true, then
     * binds. A null parent with attachToParent true fails at addView, and a bind failure leaves
     * the view in the parent.
     */
    public static RefreshListScreenBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.refresh_list_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RefreshListScreenBinding bind(View rootView) {
        int id;
        // Lookup order is appBar, container, loadingState, footer, summary, actionRow, image,
        // list, refreshLayout. A layout missing both footer and list reports footer, after the
        // loadingState binding has already been built.
        missingId: {
            int i0 = R.id.appBar;
            AppBarLayout ab = rootView.findViewById(i0);
            if (ab != null) {
                int i1 = R.id.container;
                FrameLayout ff = rootView.findViewById(i1);
                if (ff != null) {
                    int i2 = R.id.loadingState;
                    View ov2 = rootView.findViewById(i2);
                    if (ov2 != null) {
                        // Each included binding is created before any later ID is looked up, so
                        // included bindings built so far are discarded if a later child turns out
                        // to be missing.
                        LoadingStateBinding lb = LoadingStateBinding.bind(ov2);
                        int i3 = R.id.footer;
                        View ov3 = rootView.findViewById(i3);
                        if (ov3 != null) {
                            CollapsingToolbarBinding foot = CollapsingToolbarBinding.bind(ov3);
                            int i4 = R.id.summary;
                            View ov4 = rootView.findViewById(i4);
                            if (ov4 != null) {
                                EmptyStateBinding sum = EmptyStateBinding.bind(ov4);
                                int i5 = R.id.actionRow;
                                LinearLayout act = rootView.findViewById(i5);
                                if (act != null) {
                                    int i6 = R.id.image;
                                    ImageView img = rootView.findViewById(i6);
                                    if (img != null) {
                                        int i7 = R.id.list;
                                        RecyclerView rc = rootView.findViewById(i7);
                                        if (rc != null) {
                                            int i8 = R.id.refreshLayout;
                                            SwipeRefreshLayout sr = rootView.findViewById(i8);
                                            if (sr != null) {
                                                // All nine children must be found first; the root
                                                // must also be a LinearLayout or this cast throws
                                                // ClassCastException.
                                                return new RefreshListScreenBinding((LinearLayout) rootView, ab, ff, lb, foot, sum, act, img, rc, sr);
                                            }
                                            id = i8;
                                            break missingId;
                                        }
                                        id = i7;
                                        break missingId;
                                    }
                                    id = i6;
                                    break missingId;
                                }
                                id = i5;
                                break missingId;
                            }
                            id = i4;
                            break missingId;
                        }
                        id = i3;
                        break missingId;
                    }
                    id = i2;
                    break missingId;
                }
                id = i1;
                break missingId;
            }
            id = i0;
        }
        // getResourceName resolves the stored ID to its package:id/entry name, which ends the
        // exception message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
