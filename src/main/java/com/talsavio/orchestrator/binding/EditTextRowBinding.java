/*
 * Binds a LinearLayout row to an icon, a label and an EditText, all found by ID. There is no
 * inflate method, so the caller passes in an inflated row. bind checks icon, label and input in
 * that order and throws naming the first one missing.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsavio.orchestrator.R;

/**
 * View binding for a row with an icon, a label and an input field.
 */
public final class EditTextRowBinding implements ViewBinding {
    private final LinearLayout root;

    public final EditText input;

    public final TextView label;
    /**
     * Refers to the same LinearLayout object that getRoot returns.
     */
    public final LinearLayout container;

    private EditTextRowBinding(final LinearLayout root, final ImageView icon,
            final TextView label, final EditText input, final LinearLayout container) {
        this.root = root;
        this.label = label;
        this.input = input;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static EditTextRowBinding bind(View rootView) {
        int id;
        // A null result at any step stores that ID and breaks to the throw; a row missing only its
        // EditText reports R.id.input.
        missingId: {
            int i0 = R.id.icon;
            ImageView icon = rootView.findViewById(i0);
            if (icon != null) {
                int i1 = R.id.label;
                TextView label = rootView.findViewById(i1);
                if (label != null) {
                    int i2 = R.id.input;
                    EditText input = rootView.findViewById(i2);
                    if (input != null) {
                        // The root itself serves as the container, so a root that is not a
                        // LinearLayout throws ClassCastException here, before construction.
                        LinearLayout cont = (LinearLayout) rootView;
                        return new EditTextRowBinding((LinearLayout) rootView, icon, label, input, cont);
                    }
                    id = i2;
                    break missingId;
                }
                id = i1;
                break missingId;
            }
            id = i0;
        }
        // Resolves the stored ID to its full resource name for the exception message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
