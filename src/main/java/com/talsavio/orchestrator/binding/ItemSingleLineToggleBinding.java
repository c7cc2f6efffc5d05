/*
 * Binds the toggle_switch layout, whose root view is itself the switch. bind therefore does no
 * child lookup; it only checks the root for null and casts it. inflate builds the view, optionally
 * attaches it to the parent, and delegates to bind.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import java.util.Objects;

import com.talsavio.orchestrator.R;

/**
 * View binding for a layout whose root is a single switch.
 */
public final class ItemSingleLineToggleBinding implements ViewBinding {
    private final Switch root;

    public final Switch toggle;

    private ItemSingleLineToggleBinding(final Switch root) {
        this.root = root;
        // toggle and root point to the same Switch object, so getRoot() and toggle are
        // interchangeable.
        this.toggle = root;
    }

    @Override
    public Switch getRoot() {
        return root;
    }

    public static ItemSingleLineToggleBinding bind(View rootView) {
        // A null view fails here with the message "rootView" before the cast. A view that is not a
        // Switch throws ClassCastException on the next line.
        Objects.requireNonNull(rootView, "rootView");
        return new ItemSingleLineToggleBinding((Switch) rootView);
    }

    public static ItemSingleLineToggleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.toggle_switch, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
