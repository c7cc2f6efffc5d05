/*
 * Gives typed access to the children of a header view whose root must be a
 * CollapsingToolbarLayout; NestedScrollDetailBinding builds one from its headerState child. There
 * is no inflate method, so instances come only from bind on an existing view. bind requires an
 * image, a title, a search field and a content layout, and throws naming the first one missing.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.talsavio.orchestrator.R;

public final class CollapsingToolbarBinding implements ViewBinding {
    @NonNull
    private final CollapsingToolbarLayout rootView;

    /**
     * searchTitle and searchEditText are the views with IDs headerTitleText and searchInput.
     */
    @NonNull
    public final TextView searchTitle;

    @NonNull
    public final EditText searchEditText;

    @NonNull
    public final LinearLayout contentLayout;

    private CollapsingToolbarBinding(@NonNull CollapsingToolbarLayout rootView,
            @NonNull ImageView imageOne, @NonNull TextView titleText,
            @NonNull EditText searchInput, @NonNull LinearLayout contentLayout) {
        this.rootView = rootView;
        this.searchTitle = titleText;
        this.searchEditText = searchInput;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public CollapsingToolbarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CollapsingToolbarBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in a fixed order, headerImage first, and stop at the first null, so that
        // ID is the one named in the exception.
        missingId: {
            id = R.id.headerImage;
            ImageView imageOne = rootView.findViewById(R.id.headerImage);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.headerTitleText;
            TextView titleText = rootView.findViewById(R.id.headerTitleText);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.searchInput;
            EditText searchInput = rootView.findViewById(R.id.searchInput);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.headerContentLayout;
            LinearLayout contentLayout = rootView.findViewById(R.id.headerContentLayout);
            if (contentLayout == null) {
                break missingId;
            }

            // This bind is called on an included child, so the cast requires that child, not the
            // outer screen root, to be a CollapsingToolbarLayout.
            return new CollapsingToolbarBinding((CollapsingToolbarLayout) rootView, imageOne, titleText, searchInput, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
