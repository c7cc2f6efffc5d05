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

/**
 * Binding for a CoordinatorLayout root with an app bar, two included sections and a list. There is
 * no inflate, so callers pass an inflated view.
 */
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
        int i = 2131361903;
        // The generic findViewById infers AppBarLayout. A view of another class throws
        // ClassCastException instead of the missing-view message.
        AppBarLayout appBarLayout = view.findViewById(2131361903);
        if (appBarLayout != null) {
            i = 2131362014;
            FrameLayout frameLayout = view.findViewById(2131362014);
            if (frameLayout != null) {
                i = 2131362281;
                View findViewById = view.findViewById(2131362281);
                if (findViewById != null) {
                    // LoadingStateBinding.bind checks its own children. If one of them is missing,
                    // its exception names that inner ID, not this include's.
                    LoadingStateBinding bind = LoadingStateBinding.bind(findViewById);
                    i = 2131362282;
                    View findViewById2 = view.findViewById(2131362282);
                    if (findViewById2 != null) {

                        IncludeSearchBinding bind2 = IncludeSearchBinding.bind(findViewById2);
                        i = 2131362521;
                        RecyclerView recyclerView = view.findViewById(2131362521);
                        if (recyclerView != null) {
                            // The root cast throws ClassCastException if the view is not a
                            // CoordinatorLayout.
                            return new FragmentSelectTimezoneBinding((CoordinatorLayout) view, appBarLayout, frameLayout, bind, bind2, recyclerView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(i));
    }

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
