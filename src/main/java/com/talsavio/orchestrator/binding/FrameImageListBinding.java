/*
 * Binds an existing frame layout that contains an image and a list. bind finds R.id.image and then
 * R.id.list, throws with the resource name of the first one absent, and otherwise keeps both with
 * the root cast to FrameLayout.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class FrameImageListBinding implements ViewBinding {
    public final ImageView image;
    public final RecyclerView list;

    private final FrameLayout rootView;

    private FrameImageListBinding(FrameLayout frameLayout, ImageView imageView, RecyclerView recyclerView) {
        this.rootView = frameLayout;
        this.image = imageView;
        this.list = recyclerView;
    }

    /**
     * The lookups run in a fixed order, so when both views are absent the message names
     * R.id.image.
     */
    public static FrameImageListBinding bind(View view) {
        int id = R.id.image;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            id = R.id.list;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
            if (recyclerView != null) {
                return new FrameImageListBinding((FrameLayout) view, imageView, recyclerView);
            }
        }
        // id was last set to the id whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
