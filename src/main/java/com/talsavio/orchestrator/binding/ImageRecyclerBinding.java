/*
 * Wraps an existing LinearLayout tree holding a header image and a RecyclerView. bind checks
 * R.id.header_icon and then R.id.items, and fails with a NullPointerException naming the first id
 * that is absent.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class ImageRecyclerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView arrowBackImageView;

    @NonNull
    public final RecyclerView breadCrumbRecyclerView;

    @NonNull
    public final LinearLayout breadcrumbLayout;

    private ImageRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull RecyclerView list, @NonNull LinearLayout content) {
        this.root = rootView;
        this.arrowBackImageView = icon;
        this.breadCrumbRecyclerView = list;
        this.breadcrumbLayout = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageRecyclerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.header_icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.items;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // The root is passed twice, so breadcrumbLayout and getRoot() return the same
            // LinearLayout and the layout needs no separate id for it. Either cast throws
            // ClassCastException if the root is another type.
            return new ImageRecyclerBinding((LinearLayout) rootView, icon, list, (LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
