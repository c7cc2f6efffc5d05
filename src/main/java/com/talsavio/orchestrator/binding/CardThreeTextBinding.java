/*
 * Binds a CardView root to a LinearLayout container and three text views, either from an existing
 * view or after inflating card_three_text. bind checks container, primaryText, secondaryText and
 * tertiaryText in that order. It returns a binding only when all four are found; otherwise it
 * throws naming the first missing ID.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talsavio.orchestrator.R;

/**
 * View binding for a card with three text views.
 */
public final class CardThreeTextBinding implements ViewBinding {
    private final CardView root;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final TextView tertiaryText;

    private CardThreeTextBinding(final CardView root, final LinearLayout container,
            final TextView primaryText, final TextView secondaryText,
            final TextView tertiaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static CardThreeTextBinding bind(View rootView) {
        int id;
        missingId: {
            // The container is checked first, so its absence is reported before any text view is
            // looked up, even when the text views are also missing.
            int i0 = R.id.container;
            LinearLayout ctr = rootView.findViewById(i0);
            if (ctr != null) {
                int i1 = R.id.primaryText;
                TextView primary = rootView.findViewById(i1);
                if (primary != null) {
                    int i2 = R.id.secondaryText;
                    TextView secondary = rootView.findViewById(i2);
                    if (secondary != null) {
                        int i3 = R.id.tertiaryText;
                        TextView tertiary = rootView.findViewById(i3);
                        if (tertiary != null) {
                            // Requires the root to be a CardView; another root type throws
                            // ClassCastException at this cast.
                            return new CardThreeTextBinding((CardView) rootView, ctr, primary, secondary, tertiary);
                        }
                        id = i3;
                        break missingId;
                    }
                    id = i2;
                    break missingId;
                }
                id = i1;
                break missingId;
            }
            id = i0;
        }
        // getResourceName gives the package:id/entry form of the stored ID, and that name is added
        // to the message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates without attaching so the parent supplies layout params, adds the view itself when
     * asked, then binds. attachToParent with a null parent fails at addView, and a failed bind
     * leaves the view in the parent.
     */
    public static CardThreeTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.card_three_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
