/*
 * Binds the frame_image layout, a FrameLayout root holding one required ImageView. inflate creates
 * the layout and passes the root to bind. bind finds frame_image_view or throws naming it, then
 * stores the root and the image.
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

import com.talsavio.orchestrator.R;

public final class FrameImageBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView image;

    private FrameImageBinding(FrameLayout rootView, ImageView image, FrameLayout frame) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching here rather than in the inflater makes the returned view the FrameLayout root,
        // not the parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.frame_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameImageBinding bind(@NonNull View rootView) {
        // id holds the looked-up view ID so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.frame_image_view;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            // The root must itself be a FrameLayout; any other root type throws ClassCastException
            // at this cast.
            FrameLayout frame = (FrameLayout) rootView;

            return new FrameImageBinding((FrameLayout) rootView, image, frame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
