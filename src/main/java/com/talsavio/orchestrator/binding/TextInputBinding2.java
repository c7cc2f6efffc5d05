/*
 * Binds the textinput_view layout, a RelativeLayout containing a Material TextInputLayout with its
 * TextInputEditText, a helper TextView and a second TextView looked up as errorText. inflate
 * creates the layout and passes the root to bind. bind checks the four IDs in order and throws
 * naming the first absent one; otherwise it wraps the root and the found views.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

public final class TextInputBinding2 implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextInputEditText input;

    public final TextInputLayout inputLayout;

    public final TextView helperText;

    private TextInputBinding2(RelativeLayout rootView, TextInputEditText input,
            TextInputLayout inputLayout, TextView helperText, TextView errorText) {
        this.rootView = rootView;
        this.input = input;
        this.inputLayout = inputLayout;
        this.helperText = helperText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextInputBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here makes the inflater return the RelativeLayout root for bind. The
        // optional addView then needs a non-null parent.
        View root = inflater.inflate(R.layout.textinput_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextInputBinding2 bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        missingId: {
            // The edit text is looked up before its TextInputLayout. The order only decides which
            // ID is named when several are missing: with both absent, the message names input.
            id = R.id.input;
            TextInputEditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = R.id.input_layout;
            TextInputLayout inputLayout = rootView.findViewById(id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.helper_text;
            TextView helperText = rootView.findViewById(id);
            if (helperText == null) {
                break missingId;
            }

            // The view bound as errorText is found under the footer_text ID. PieChartCardBinding
            // uses the same ID name, but each lookup is confined to its own rootView subtree.
            id = R.id.footer_text;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }

            // The cast to RelativeLayout throws ClassCastException if the layout root is of
            // another type.
            return new TextInputBinding2((RelativeLayout) rootView, input, inputLayout, helperText,
                    errorText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
