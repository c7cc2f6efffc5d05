/*
 * Binds a CoordinatorLayout root for the timezone picker. bind checks five ids in a fixed order:
 * appBarLayout, containerLayout, the empty-state include, the search include and recyclerView.
 * Each include is wrapped in its own binding as soon as it is found, and the first id that is
 * absent is named in a NullPointerException. The instance is built only once every lookup has
 * succeeded.
 */
package com.talsavio.orchestrator.databinding;

import com.talsavio.orchestrator.binding.IncludeSearchBinding;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;

public final class FragmentSelectTimezoneBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final LoadingStateBinding includedSelectTimezoneEmptyState;

    @NonNull
    public final IncludeSearchBinding summarySection;

    @NonNull
    public final RecyclerView recyclerView;

    public static FragmentSelectTimezoneBinding bind(@NonNull View view) {
        // i is reassigned before each lookup so the exception below reports the id that was
        // actually missing.
        int i = R.id.appBarLayout;
        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
        if (appBarLayout != null) {
            // containerLayout must be present for bind to succeed, even though no public field
            // exposes it.
            i = R.id.containerLayout;
            FrameLayout frameLayout = view.findViewById(R.id.containerLayout);
            if (frameLayout != null) {
                i = R.id.includedSelectTimezoneEmptyState;
                View findViewById = view.findViewById(R.id.includedSelectTimezoneEmptyState);
                if (findViewById != null) {
                    // LoadingStateBinding.bind runs before the search include is looked up, so if
                    // it throws, that exception surfaces before any later ids are checked.
                    LoadingStateBinding bind = LoadingStateBinding.bind(findViewById);
                    i = R.id.includedSelectTimezoneSearch;
                    View findViewById2 = view.findViewById(R.id.includedSelectTimezoneSearch);
                    if (findViewById2 != null) {

                        // The search include is exposed as summarySection, not under a name that
                        // matches its id.
                        IncludeSearchBinding bind2 = IncludeSearchBinding.bind(findViewById2);
                        i = R.id.recyclerView;
                        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                        if (recyclerView != null) {
                            // The root is cast without a check, so a root that is not a
                            // CoordinatorLayout throws ClassCastException even when every child is
                            // present.
                            return new FragmentSelectTimezoneBinding((CoordinatorLayout) view, appBarLayout, frameLayout, bind, bind2, recyclerView);
                        }
                    }
                }
            }
        }
        // If the view has no resources, or the id cannot be resolved, getResourceName fails, and
        // that failure replaces the missing-view message.
        throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(i));
    }

    /**
     * The headerSection argument is stored as includedSelectTimezoneEmptyState, so callers must
     * pass the loading-state binding in that position.
     */
    private FragmentSelectTimezoneBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
                                   @NonNull FrameLayout headerContainer, @NonNull LoadingStateBinding headerSection,
                                   @NonNull IncludeSearchBinding summarySection,
                                   @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.includedSelectTimezoneEmptyState = headerSection;
        this.summarySection = summarySection;
        this.recyclerView = listView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
