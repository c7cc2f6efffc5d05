/*
 * Gives typed access to the view_pager_with_indicator layout, whose root must be a RelativeLayout.
 * The root holds an action button, a back button, a ViewPager2 and a ViewPagerIndicatorLayout. The
 * one-argument inflate delegates to the three-argument form, which creates the layout and passes
 * its root to bind. bind requires all four children in order. It returns an instance exposing the
 * action button, pager and indicator, or throws naming the first missing ID.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.ViewPagerIndicatorLayout;

public final class PagerIndicatorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ViewPagerIndicatorLayout pagerIndicator;

    private PagerIndicatorBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton,
            @NonNull ImageView backButton, @NonNull ViewPager2 viewPager,
            @NonNull ViewPagerIndicatorLayout pagerIndicator) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.viewPager = viewPager;
        this.pagerIndicator = pagerIndicator;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no parent-derived layout params and
        // stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attachToRoot false makes the return value the inflated root itself. A true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.view_pager_with_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerIndicatorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The action button is looked up under pagerActionButton, while the field keeps the
            // shorter name actionButton.
            id = R.id.pagerActionButton;
            Button actionButton = rootView.findViewById(R.id.pagerActionButton);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.backButton;
            ImageView backButton = rootView.findViewById(R.id.backButton);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = rootView.findViewById(R.id.viewPager);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.pagerIndicator;
            ViewPagerIndicatorLayout pagerIndicator = rootView.findViewById(R.id.pagerIndicator);
            if (pagerIndicator == null) {
                break missingId;
            }

            return new PagerIndicatorBinding((RelativeLayout) rootView, actionButton, backButton, viewPager, pagerIndicator);
        }
        // After a break, id names the first failed lookup; a missing back button, for example,
        // yields a message ending in id/backButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
