/*
 * Binds a LinearLayout row to a label TextView under R.id.rowLabel and an ImageView under
 * R.id.rowIcon, both required. bind checks the label first and throws naming the first ID that is
 * missing. The caller supplies the already inflated row.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsavio.orchestrator.R;

/**
 * View binding for a row with a label and an icon.
 */
public final class LinearLabelBinding implements ViewBinding {
    private final LinearLayout root;

    public final TextView label;
    /**
     * The same object as root, because bind passes the cast root for both.
     */
    public final LinearLayout container;

    private LinearLabelBinding(final LinearLayout root, final TextView label,
            final ImageView icon, final LinearLayout container) {
        this.root = root;
        this.label = label;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LinearLabelBinding bind(View rootView) {
        int id;
        missingId: {
            int i0 = R.id.rowLabel;
            // When the label is absent, the icon is never looked up and the message names
            // rowLabel.
            TextView label = rootView.findViewById(i0);
            if (label != null) {
                int i1 = R.id.rowIcon;
                ImageView icon = rootView.findViewById(i1);
                if (icon != null) {
                    // A root that is not a LinearLayout throws ClassCastException here, before the
                    // binding is built.
                    LinearLayout cont = (LinearLayout) rootView;
                    return new LinearLabelBinding((LinearLayout) rootView, label, icon, cont);
                }
                id = i1;
                break missingId;
            }
            id = i0;
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
