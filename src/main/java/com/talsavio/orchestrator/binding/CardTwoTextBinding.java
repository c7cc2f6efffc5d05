/*
 * Binds a CardView root to two text views, either from an existing view or after inflating
 * card_two_text. The title comes from R.id.cardTitle and the value from R.id.primaryText. bind
 * checks cardTitle first and throws naming the first ID that is missing.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talsavio.orchestrator.R;

/**
 * View binding for a card with a title and a value text.
 */
public final class CardTwoTextBinding implements ViewBinding {
    private final CardView root;

    public final TextView titleText;

    /**
     * Holds the TextView found under R.id.primaryText.
     */
    public final TextView valueText;

    private CardTwoTextBinding(final CardView root, final TextView titleText,
            final TextView valueText) {
        this.root = root;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static CardTwoTextBinding bind(View rootView) {
        int id;
        // If cardTitle is present but primaryText is absent, id becomes R.id.primaryText and the
        // exception message ends in id/primaryText.
        missingId: {
            int i0 = R.id.cardTitle;
            TextView title = rootView.findViewById(i0);
            if (title != null) {
                int i1 = R.id.primaryText;
                TextView value = rootView.findViewById(i1);
                if (value != null) {
                    // The cast requires a CardView root; any other type throws ClassCastException.
                    return new CardTwoTextBinding((CardView) rootView, title, value);
                }
                id = i1;
                break missingId;
            }
            id = i0;
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates with attachToRoot false, adds the view to parent when attachToParent is true, then
     * binds; a null parent with attachToParent true fails at addView.
     */
    public static CardTwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.card_two_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
