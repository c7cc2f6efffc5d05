/*
 * Binds a CardView root to a FrameLayout container, a RecyclerView and three text views, either
 * from an existing view or after inflating card_recycler. bind checks listContainer, cardList,
 * firstText, secondText and thirdText in that order. All five must be present; otherwise it throws
 * naming the first absent ID. Callers then reach the list and the texts through public fields.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavio.orchestrator.R;

/**
 * View binding for a card with a list and three text views.
 */
public final class CardRecyclerBinding implements ViewBinding {
    private final CardView root;

    public final RecyclerView list;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    private CardRecyclerBinding(final CardView root, final FrameLayout container,
            final RecyclerView list, final TextView firstText,
            final TextView secondText, final TextView thirdText) {
        this.root = root;
        this.list = list;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static CardRecyclerBinding bind(View rootView) {
        int id;
        // Lookup order decides the error: a card lacking both cardList and thirdText reports
        // cardList, because the search stops at the first null and jumps to the throw.
        missingId: {
            int i0 = R.id.listContainer;
            // Each lookup's result is cast to its declared type on assignment, so a view of
            // another class under one of these IDs throws ClassCastException.
            FrameLayout ff = rootView.findViewById(i0);
            if (ff != null) {
                int i1 = R.id.cardList;
                RecyclerView rc = rootView.findViewById(i1);
                if (rc != null) {
                    int i2 = R.id.firstText;
                    TextView pri = rootView.findViewById(i2);
                    if (pri != null) {
                        int i3 = R.id.secondText;
                        TextView sec = rootView.findViewById(i3);
                        if (sec != null) {
                            int i4 = R.id.thirdText;
                            TextView ter = rootView.findViewById(i4);
                            if (ter != null) {
                                // Casts the root to CardView, so a root of another type throws
                                // ClassCastException even after every child is found.
                                return new CardRecyclerBinding((CardView) rootView, ff, rc, pri, sec, ter);
                            }
                            id = i4;
                            break missingId;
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
        // Builds the message from the resource name of whichever ID was stored last before the
        // block was left.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates with attachToRoot false, adds the view to parent only when attachToParent is true,
     * then binds. A null parent combined with attachToParent true fails at addView, and a bind
     * failure still leaves the view attached.
     */
    public static CardRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.card_recycler, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
