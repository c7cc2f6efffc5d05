/*
 * Binds an already inflated empty-state layout. No inflate method is offered, so callers pass a
 * view whose root is a ConstraintLayout. bind checks four children in order (header text, image,
 * retry button and sub-header) and throws naming the first one missing.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class LoadingStateBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyStateHeaderTextView;

    @NonNull
    public final ImageView emptyStateImageView;

    @NonNull
    public final ConstraintLayout emptyStateLayout;

    @NonNull
    public final Button emptyStateRetryButton;

    @NonNull
    public final TextView emptyStateSubHeaderTextView;

    @NonNull
    public static LoadingStateBinding bind(@NonNull View view) {
        // i is updated before each lookup, so the message names the view that failed. For example,
        // a missing emptyStateRetryButton leaves i at R.id.emptyStateRetryButton when control
        // reaches the throw.
        int i = R.id.emptyStateHeaderTextView;
        TextView textView = (TextView) view.findViewById(R.id.emptyStateHeaderTextView);
        if (textView != null) {

            i = R.id.emptyStateImageView;
            ImageView imageView = (ImageView) view.findViewById(R.id.emptyStateImageView);
            if (imageView != null) {
                // The cast comes after the image check, so a wrong root type only surfaces, as
                // ClassCastException, once the header and image have been found.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i = R.id.emptyStateRetryButton;
                Button button = (Button) view.findViewById(R.id.emptyStateRetryButton);
                if (button != null) {
                    i = R.id.emptyStateSubHeaderTextView;
                    TextView textView2 = (TextView) view.findViewById(R.id.emptyStateSubHeaderTextView);
                    if (textView2 != null) {
                        // constraintLayout is passed twice, so emptyStateLayout and getRoot refer
                        // to the same root object.
                        return new LoadingStateBinding(constraintLayout, textView, imageView, constraintLayout, button, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private LoadingStateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull ImageView iconView, @NonNull ConstraintLayout contentLayout, @NonNull Button actionButton, @NonNull TextView subtitleView) {
        this.rootView = rootView;
        this.emptyStateHeaderTextView = titleView;
        this.emptyStateImageView = iconView;
        this.emptyStateLayout = contentLayout;
        this.emptyStateRetryButton = actionButton;
        this.emptyStateSubHeaderTextView = subtitleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
