/*
 * Gives typed access to the four text and layout children of the layout_card_text layout, whose
 * root must be a CardView. inflate creates the layout and passes its root to bind. bind checks the
 * children in the order title, details, value, subtitle. It stops at the first one not found and
 * throws an exception that names it.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class CardTextBinding2 implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Found under the ID cardTitleText, and subtitleText below comes from cardSubtitleText.
     * detailsLayout and valueText use IDs that match their field names.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout detailsLayout;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView subtitleText;

    private CardTextBinding2(@NonNull CardView rootView, @NonNull TextView titleText,
            @NonNull LinearLayout detailsLayout, @NonNull TextView valueText,
            @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.detailsLayout = detailsLayout;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardTextBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the result is the card itself. attachToParent true then
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_card_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardTextBinding2 bind(@NonNull View rootView) {
        int id;
        // If both cardTitleText and valueText are missing, the first break happens at
        // cardTitleText, so only that ID is reported.
        missingId: {
            id = R.id.cardTitleText;
            TextView titleText = rootView.findViewById(R.id.cardTitleText);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.detailsLayout;
            LinearLayout detailsLayout = rootView.findViewById(R.id.detailsLayout);
            if (detailsLayout == null) {
                break missingId;
            }

            id = R.id.valueText;
            TextView valueText = rootView.findViewById(R.id.valueText);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.cardSubtitleText;
            TextView subtitleText = rootView.findViewById(R.id.cardSubtitleText);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root passed to bind is not a CardView.
            return new CardTextBinding2((CardView) rootView, titleText, detailsLayout, valueText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
