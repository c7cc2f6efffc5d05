/*
 * Gives typed access to the icon and label views of the layout_card_image_text layout, whose root
 * must be a CardView. inflate builds the layout and hands its root to bind. bind looks up both
 * children and either returns them wrapped in a new instance or throws, naming the missing ID.
 */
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

import com.talsavio.orchestrator.R;

public final class CardImageTextBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView checkImageView;

    @NonNull
    public final TextView titleTextView;

    /**
     * The icon and label found by bind are exposed as checkImageView and titleTextView.
     */
    private CardImageTextBinding(@NonNull CardView rootView, @NonNull ImageView icon,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.checkImageView = icon;
        this.titleTextView = label;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardImageTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so the card root, not the parent, reaches bind. A true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.layout_card_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardImageTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(R.id.icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = rootView.findViewById(R.id.label);
            if (label == null) {
                break missingId;
            }

            return new CardImageTextBinding((CardView) rootView, icon, label);
        }
        // Only reached after a break, when id holds the ID that failed. getResourceName renders it
        // as package:id/name, for example ending in id/label when the label is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
