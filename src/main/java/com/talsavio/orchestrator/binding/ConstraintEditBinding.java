/*
 * Creates or wraps a ConstraintLayout form field holding a title, an editable input, a subtitle
 * and a hint. inflate builds the tree from R.layout.constraint_edit, optionally attaches it to the
 * parent and then delegates to bind. bind finds the four child views in order and fails with a
 * NullPointerException naming the first id it cannot find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class ConstraintEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView title;

    @NonNull
    public final EditText input;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView hint;

    private ConstraintEditBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
            @NonNull EditText input, @NonNull TextView subtitle, @NonNull TextView hint) {
        this.root = rootView;
        this.title = title;
        this.input = input;
        this.subtitle = subtitle;
        this.hint = hint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from the parent
        // while still returning the new root itself, which bind needs; attaching is then done by
        // hand. With attachToParent true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.constraint_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintEditBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        // A tree lacking both edit_input and hint reports edit_input, since it is checked first.
        missingId: {
            id = R.id.field_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.edit_input;
            // A view under R.id.edit_input that is not an EditText fails here with
            // ClassCastException rather than the missing-id error.
            EditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = R.id.field_subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = rootView.findViewById(id);
            if (hint == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ConstraintEditBinding((ConstraintLayout) rootView, title, input, subtitle,
                    hint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
