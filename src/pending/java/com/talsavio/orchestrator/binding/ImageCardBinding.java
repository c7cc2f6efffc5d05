package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * A card with two images and a title. The root must be a CardView.
 */
public final class ImageCardBinding implements ViewBinding {
    private final CardView rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public static ImageCardBinding bind(@NonNull View view) {
        // i tracks the current ID so the exception names the first missing child.
        int i = 2131362141;
        ImageView imageView = (ImageView) view.findViewById(2131362141);
        if (imageView != null) {

            i = 2131362484;
            ImageView imageView2 = (ImageView) view.findViewById(2131362484);
            if (imageView2 != null) {

                i = 2131362485;
                TextView textView = (TextView) view.findViewById(2131362485);
                if (textView != null) {
                    // The cast throws ClassCastException if the root is not a CardView.
                    return new ImageCardBinding((CardView) view, imageView, imageView2, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated detached so bind sees the card itself. If z is true without a parent, the next
        // line throws.
        View inflate = layoutInflater.inflate(2131558624, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private ImageCardBinding(@NonNull CardView rootView, @NonNull ImageView iconView, @NonNull ImageView badgeView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.titleView = titleView;
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }
}
