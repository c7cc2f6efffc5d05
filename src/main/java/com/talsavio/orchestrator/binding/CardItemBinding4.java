/*
 * Binds the card_item layout. inflate creates it and hands the root to bind, which checks six
 * required child IDs in order. bind then wraps the root, cast to CardView, together with the found
 * views. If a view is missing, bind throws a NullPointerException that names its ID. Callers use
 * the public fields for the children and getRoot for the card.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class CardItemBinding4 implements ViewBinding {
    private final CardView rootView;

    public final ImageView iconPrimary;

    public final TextView titlePrimary;

    public final ImageView iconSecondary;

    public final TextView subtitle;

    public final Button actionButton;

    private CardItemBinding4(CardView rootView, ImageView iconPrimary, TextView titlePrimary,
            ImageView statusIcon, ImageView iconSecondary, TextView subtitle,
            Button updateJobNotificationButton) {
        this.rootView = rootView;
        this.iconPrimary = iconPrimary;
        this.titlePrimary = titlePrimary;
        this.iconSecondary = iconSecondary;
        this.subtitle = subtitle;
        this.actionButton = updateJobNotificationButton;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself for bind, and the
        // manual addView attaches it only when asked. That means parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding4 bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        // A null from any lookup breaks out here, skipping the constructor call and reaching the
        // throw with id naming that view.
        missingId: {
            id = R.id.item_icon_1;
            ImageView iconPrimary = rootView.findViewById(id);
            if (iconPrimary == null) {
                break missingId;
            }

            id = R.id.item_title_1;
            TextView titlePrimary = rootView.findViewById(id);
            if (titlePrimary == null) {
                break missingId;
            }

            // item_status_icon is required like the others: if it is absent, bind fails here even
            // when every earlier view was found.
            id = R.id.item_status_icon;
            ImageView statusIcon = rootView.findViewById(id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.item_icon_2;
            ImageView iconSecondary = rootView.findViewById(id);
            if (iconSecondary == null) {
                break missingId;
            }

            id = R.id.item_title_2;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // The Button found under item_button is passed in as updateJobNotificationButton and
            // exposed as actionButton.
            id = R.id.item_button;
            Button updateJobNotificationButton = rootView.findViewById(id);
            if (updateJobNotificationButton == null) {
                break missingId;
            }

            // The cast to CardView throws ClassCastException if the layout root is of another
            // type, after all six lookups have passed.
            return new CardItemBinding4((CardView) rootView, iconPrimary, titlePrimary, statusIcon, iconSecondary, subtitle, updateJobNotificationButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
