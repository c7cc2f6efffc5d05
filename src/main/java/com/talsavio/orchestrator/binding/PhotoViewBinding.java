/*
 * Gives typed access to the view_photo layout, a FrameLayout holding a placeholder ImageView and a
 * PhotoView. inflate creates the layout, optionally adds it to the parent and passes the root to
 * bind. bind requires both children and throws, naming the first one it cannot find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.talsavio.orchestrator.R;

public final class PhotoViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView placeholderImage;

    @NonNull
    public final PhotoView photoView;

    private PhotoViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView placeholderImage,
            @NonNull PhotoView photoView) {
        this.rootView = rootView;
        this.placeholderImage = placeholderImage;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that leaves the root unattached and without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so its return value is the FrameLayout root that bind
        // expects. Attaching is a separate addView step that needs parent to be non-null.
        View root = inflater.inflate(R.layout.view_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // placeholderImage is checked first, so when both children are missing the exception
            // names placeholderImage.
            id = R.id.placeholderImage;
            ImageView placeholderImage = rootView.findViewById(R.id.placeholderImage);
            if (placeholderImage == null) {
                break missingId;
            }

            id = R.id.photoView;
            PhotoView photoView = rootView.findViewById(R.id.photoView);
            if (photoView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a FrameLayout.
            return new PhotoViewBinding((FrameLayout) rootView, placeholderImage, photoView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
