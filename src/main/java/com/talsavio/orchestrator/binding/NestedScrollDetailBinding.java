/*
 * Gives typed access to a detail screen rooted in a NestedScrollCoordinatorLayout. The screen has
 * an app bar, two included sub-layouts, a horizontal scroller, a list, a SwipeRefreshLayout and a
 * set of images, texts and layouts. Instances come only from bind on an existing view. bind checks
 * eighteen children in a fixed order and turns the two includes into a LoadingStateBinding and a
 * CollapsingToolbarBinding. It returns a new instance only when every child is found, otherwise it
 * throws naming the first missing ID.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView;
import com.talsavio.orchestrator.presentation.ui.views.NestedScrollCoordinatorLayout;

public final class NestedScrollDetailBinding implements ViewBinding {
    /**
     * bind casts the root to NestedScrollCoordinatorLayout, so a root of any other class fails
     * there.
     */
    @NonNull
    private final NestedScrollCoordinatorLayout rootView;

    /**
     * Comes from the view with ID appBarLayout.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * Wraps the child with ID detailLoadingState.
     */
    @NonNull
    public final LoadingStateBinding loadingState;

    /**
     * Wraps the child with ID headerState, whose own root must be a CollapsingToolbarLayout for
     * CollapsingToolbarBinding.bind to succeed.
     */
    @NonNull
    public final CollapsingToolbarBinding headerState;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ImageView imageThree;

    /**
     * Looked up under the ID scroll_view, the only snake-case ID here, so a layout rename must be
     * matched in that lookup.
     */
    @NonNull
    public final CustomHorizontalScrollView scrollView;

    @NonNull
    public final LinearLayout layoutOne;

    @NonNull
    public final LinearLayout layoutTwo;

    @NonNull
    public final LinearLayout layoutThree;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView imageFour;

    @NonNull
    public final ImageView imageFive;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Arguments arrive in the same order the fields are declared, which is also the lookup order
     * in bind.
     */
    private NestedScrollDetailBinding(@NonNull NestedScrollCoordinatorLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull LoadingStateBinding loadingState,
            @NonNull CollapsingToolbarBinding headerState, @NonNull ImageView imageOne,
            @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull CustomHorizontalScrollView scrollView, @NonNull LinearLayout layoutOne,
            @NonNull LinearLayout layoutTwo, @NonNull LinearLayout layoutThree,
            @NonNull TextView titleText, @NonNull ImageView imageFour,
            @NonNull ImageView imageFive, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView subtitleText, @NonNull LinearLayout footerLayout,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.loadingState = loadingState;
        this.headerState = headerState;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.scrollView = scrollView;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.titleText = titleText;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public NestedScrollCoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NestedScrollDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each assignment to id comes before its lookup, so the value left after a break
        // identifies the first absent child. If both imageTwo and footerLayout are missing, only
        // imageTwo is reported.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBar = rootView.findViewById(R.id.appBarLayout);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.detailLoadingState;
            View loadingState = rootView.findViewById(R.id.detailLoadingState);
            if (loadingState == null) {
                break missingId;
            }
            LoadingStateBinding binding_loadingState = LoadingStateBinding.bind(loadingState);

            id = R.id.headerState;
            View headerState = rootView.findViewById(R.id.headerState);
            if (headerState == null) {
                break missingId;
            }
            // Nested bindings are built as soon as their view is found. A failure inside
            // LoadingStateBinding.bind or CollapsingToolbarBinding.bind therefore propagates
            // before the later images and layouts are checked.
            CollapsingToolbarBinding binding_headerState = CollapsingToolbarBinding.bind(headerState);

            id = R.id.imageOne;
            ImageView imageOne = rootView.findViewById(R.id.imageOne);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.imageTwo;
            ImageView imageTwo = rootView.findViewById(R.id.imageTwo);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.imageThree;
            ImageView imageThree = rootView.findViewById(R.id.imageThree);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            CustomHorizontalScrollView scrollView = rootView.findViewById(R.id.scroll_view);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.layoutOne;
            LinearLayout layoutOne = rootView.findViewById(R.id.layoutOne);
            if (layoutOne == null) {
                break missingId;
            }

            id = R.id.layoutTwo;
            LinearLayout layoutTwo = rootView.findViewById(R.id.layoutTwo);
            if (layoutTwo == null) {
                break missingId;
            }

            id = R.id.layoutThree;
            LinearLayout layoutThree = rootView.findViewById(R.id.layoutThree);
            if (layoutThree == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = rootView.findViewById(R.id.titleText);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.imageFour;
            ImageView imageFour = rootView.findViewById(R.id.imageFour);
            if (imageFour == null) {
                break missingId;
            }

            id = R.id.imageFive;
            ImageView imageFive = rootView.findViewById(R.id.imageFive);
            if (imageFive == null) {
                break missingId;
            }

            // contentLayout must be a ConstraintLayout. Because findViewById is generic, a view of
            // another class fails with ClassCastException at this assignment rather than returning
            // null.
            id = R.id.contentLayout;
            ConstraintLayout contentLayout = rootView.findViewById(R.id.contentLayout);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = rootView.findViewById(R.id.subtitleText);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.footerLayout;
            LinearLayout footerLayout = rootView.findViewById(R.id.footerLayout);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
            if (refreshLayout == null) {
                break missingId;
            }

            // Reached only with all eighteen children present. The five ImageViews and four
            // LinearLayouts must be passed in constructor order, since swapping two of the same
            // type would still compile and bind the wrong view.
            return new NestedScrollDetailBinding((NestedScrollCoordinatorLayout) rootView, appBar, binding_loadingState, binding_headerState, imageOne, imageTwo, imageThree, scrollView, layoutOne, layoutTwo, layoutThree, titleText, imageFour, imageFive, contentLayout, subtitleText, footerLayout, recyclerView, refreshLayout);
        }
        // getResourceName gives the package:id/name form, for example ending in id/scroll_view
        // when the scroller is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
