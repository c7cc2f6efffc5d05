/*
 * Binds a LinearLayout text-field layout holding a Material TextInputLayout and its
 * TextInputEditText. inflate() creates the text_input layout, and bind() looks up both children in
 * order and fails on the first one absent.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class ItemInputTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextInputEditText input;

    @NonNull
    public final TextInputLayout inputLayout;

    private ItemInputTextBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText input,
            @NonNull TextInputLayout inputLayout) {
        this.root = rootView;
        this.input = input;
        this.inputLayout = inputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemInputTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInputTextBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        // The labeled block lets a failed lookup jump past the return straight to the throw below.
        // For example, if input is found but inputLayout is not, control leaves the block with id
        // equal to R.id.inputLayout, and the message names that view.
        missingId: {
            id = R.id.input;
            TextInputEditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            TextInputLayout inputLayout = rootView.findViewById(id);
            if (inputLayout == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded. The root must be a LinearLayout for this
            // cast to pass.
            return new ItemInputTextBinding((LinearLayout) rootView, input, inputLayout);
        }
        // getResourceName turns the numeric id back into its package:type/entry form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
