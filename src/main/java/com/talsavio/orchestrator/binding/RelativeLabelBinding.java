/*
 * Creates or wraps R.layout.relative_label, a RelativeLayout holding one TextView under
 * R.id.label. inflate builds the tree, optionally attaches it and calls bind. bind fails with a
 * NullPointerException naming the id if the label is absent.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class RelativeLabelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView label;

    private RelativeLabelBinding(@NonNull RelativeLayout rootView, @NonNull TextView label) {
        this.root = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RelativeLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the new root; attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.relative_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeLabelBinding bind(@NonNull View rootView) {
        // With one required view, the lookup and error are inline and no labeled block is needed.
        int id = R.id.label;
        TextView label = rootView.findViewById(id);
        if (label == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if the root is not a RelativeLayout.
        return new RelativeLabelBinding((RelativeLayout) rootView, label);
    }
}
