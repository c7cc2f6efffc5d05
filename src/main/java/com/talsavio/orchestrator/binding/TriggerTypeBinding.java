/*
 * Gives typed access to the layout_select_trigger_type layout, a ConstraintLayout with two
 * SelectTriggerTypeLayout views and a description TextView. inflate creates the layout and hands
 * its root to bind. bind requires the three children in order and throws, naming the first one
 * missing.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.SelectTriggerTypeLayout;

public final class TriggerTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SelectTriggerTypeLayout firstTrigger;

    @NonNull
    public final SelectTriggerTypeLayout secondTrigger;

    @NonNull
    public final TextView descriptionText;

    private TriggerTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull SelectTriggerTypeLayout firstTrigger,
            @NonNull SelectTriggerTypeLayout secondTrigger, @NonNull TextView descriptionText) {
        this.rootView = rootView;
        this.firstTrigger = firstTrigger;
        this.secondTrigger = secondTrigger;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TriggerTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so bind receives the ConstraintLayout root. addView then
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_select_trigger_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TriggerTypeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first and the first null breaks out with that ID. A missing
        // descriptionText is therefore reported only when both triggers were found.
        missingId: {
            id = R.id.firstTrigger;
            SelectTriggerTypeLayout firstTrigger = rootView.findViewById(R.id.firstTrigger);
            if (firstTrigger == null) {
                break missingId;
            }

            id = R.id.secondTrigger;
            SelectTriggerTypeLayout secondTrigger = rootView.findViewById(R.id.secondTrigger);
            if (secondTrigger == null) {
                break missingId;
            }

            id = R.id.descriptionText;
            TextView descriptionText = rootView.findViewById(R.id.descriptionText);
            if (descriptionText == null) {
                break missingId;
            }

            // Both SelectTriggerTypeLayout arguments share a type, so swapping them would still
            // compile and bind each field to the other view.
            return new TriggerTypeBinding((ConstraintLayout) rootView, firstTrigger, secondTrigger, descriptionText);
        }
        // getResourceName gives the package:id/name form of the failed ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
