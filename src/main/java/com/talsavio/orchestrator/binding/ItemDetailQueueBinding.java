/*
 * Wraps an inflated card layout whose root is itself the only bound view, so getRoot() and card
 * return the same CardView. inflate() builds the layout and hands it to bind(), which only checks
 * for null and casts.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class ItemDetailQueueBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView card;

    private ItemDetailQueueBinding(@NonNull CardView rootView, @NonNull CardView card) {
        this.rootView = rootView;
        this.card = card;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDetailQueueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for parent
        // without adding the view. Attaching afterwards with addView means parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_card_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDetailQueueBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        CardView card = (CardView) rootView;

        return new ItemDetailQueueBinding((CardView) rootView, card);
    }
}
