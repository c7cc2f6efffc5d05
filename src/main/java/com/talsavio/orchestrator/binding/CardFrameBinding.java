/*
 * Gives typed access to the views of the card_frame layout, whose root must be a CardView. inflate
 * creates the layout and passes its root to bind. bind looks up seven required child IDs in a
 * fixed order and either builds the binding or throws, naming the first ID it could not find.
 * Callers reach the child views through the public fields and the card itself through getRoot.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class CardFrameBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; it is the argument bind received, cast to CardView.
     */
    private final CardView rootView;

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public final ImageView badge;

    public final TextView count;

    public final FrameLayout container;

    private CardFrameBinding(CardView rootView, RelativeLayout cardFrameRoot, ImageView icon,
            TextView title, TextView subtitle, ImageView badge, TextView count,
            FrameLayout container, CardView cardFrame) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.badge = badge;
        this.count = count;
        this.container = container;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout's own root rather than the
        // parent, which is what bind needs. Passing parent still lets it build layout params for
        // that root. When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.card_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardFrameBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block, skipping the return and falling
        // through to the throw with id still set to the missing view's ID.
        missingId: {
            id = R.id.card_frame_root;
            RelativeLayout cardFrameRoot = rootView.findViewById(id);
            if (cardFrameRoot == null) {
                break missingId;
            }

            id = R.id.item_icon_1;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.item_title_1;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.item_subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // item_icon_2 and item_title_2 are exposed here as badge and count, while
            // CardItemBinding4 exposes the same ID names as iconSecondary and subtitle.
            id = R.id.item_icon_2;
            ImageView badge = rootView.findViewById(id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.item_title_2;
            TextView count = rootView.findViewById(id);
            if (count == null) {
                break missingId;
            }

            id = R.id.item_container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            CardView cardFrame = (CardView) rootView;

            // The cast throws ClassCastException if the layout root is not a CardView; this
            // happens only after every child lookup has succeeded.
            return new CardFrameBinding((CardView) rootView, cardFrameRoot, icon, title, subtitle,
                    badge, count, container, cardFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
