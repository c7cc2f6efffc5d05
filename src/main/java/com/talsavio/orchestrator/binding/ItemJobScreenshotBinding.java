/*
 * Wraps an image_view layout whose root is itself the bound ImageView, so root and image refer to
 * the same object. inflate() delegates to bind(), which checks for null and casts without any
 * child lookup.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class ItemJobScreenshotBinding implements ViewBinding {
    @NonNull
    private final ImageView root;

    @NonNull
    public final ImageView image;

    private ItemJobScreenshotBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
        this.root = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return root;
    }

    @NonNull
    public static ItemJobScreenshotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemJobScreenshotBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this check is what stops a binding with null
        // fields from being created.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given root is not an ImageView.
        ImageView image = (ImageView) rootView;

        return new ItemJobScreenshotBinding((ImageView) rootView, image);
    }
}
