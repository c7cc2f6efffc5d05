/*
 * Binds the switch_row layout. inflate builds it without attaching, optionally adds it to the
 * parent, and returns bind's result. bind requires the R.id.toggle switch and casts the root to
 * LinearLayout.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.talsavio.orchestrator.R;

/**
 * View binding for a row holding a switch.
 */
public final class ItemSettingToggleBinding implements ViewBinding {
    private final LinearLayout root;

    public final Switch toggle;

    private ItemSettingToggleBinding(final LinearLayout root, final Switch toggle) {
        this.root = root;
        this.toggle = toggle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemSettingToggleBinding bind(View rootView) {
        int id = R.id.toggle;
        Switch toggle = rootView.findViewById(id);
        // A missing switch fails at once, with its resource name in the message, so no partly
        // filled binding is ever returned.
        if (toggle == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        return new ItemSettingToggleBinding((LinearLayout) rootView, toggle);
    }

    public static ItemSettingToggleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the parent must be non-null because addView is called on it.
        View view = inflater.inflate(R.layout.switch_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
