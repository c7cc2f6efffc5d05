/*
 * Pairs a FrameLayout root with the radio button found inside it. inflate() builds the
 * radio_button layout and always delegates to bind(), where the required child is checked.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.talsavio.orchestrator.R;

/**
 * View binding for a frame holding a radio button.
 */
public final class ItemDetailSelectRobotBinding implements ViewBinding {
    private final FrameLayout root;

    public final RadioButton radioButton;

    private ItemDetailSelectRobotBinding(final FrameLayout root, final RadioButton radioButton) {
        this.root = root;
        this.radioButton = radioButton;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ItemDetailSelectRobotBinding bind(View rootView) {
        int id = R.id.radioButton;
        // findViewById searches the root and its descendants, so the button need not be a direct
        // child. A null result means no view in the hierarchy has this id.
        RadioButton radioButton = rootView.findViewById(id);
        if (radioButton == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The root must be a FrameLayout or this cast throws ClassCastException.
        return new ItemDetailSelectRobotBinding((FrameLayout) rootView, radioButton);
    }

    public static ItemDetailSelectRobotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.radio_button, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
