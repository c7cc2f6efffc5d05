/*
 * Binds the item_detail_parameter layout, a LinearLayout holding a label, a Material text input
 * layout and its edit text. inflate builds the view and passes it to bind, which finds the
 * parameterTitleTextView, parameterValueEditText and textInputLayout children in that order. The
 * label is exposed as labelView, although it is looked up under parameterTitleTextView.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

public final class ItemDetailParameterBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextInputEditText parameterValueEditText;

    @NonNull
    public final TextInputLayout textInputLayout;

    @NonNull
    public static ItemDetailParameterBinding bind(@NonNull View view) {
        // i carries the id of the lookup in progress; if the title and edit text are found but no
        // textInputLayout exists, the exception names R.id.textInputLayout.
        int i = R.id.parameterTitleTextView;
        TextView textView = (TextView) view.findViewById(R.id.parameterTitleTextView);
        if (textView != null) {

            i = R.id.parameterValueEditText;
            TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(R.id.parameterValueEditText);
            if (textInputEditText != null) {

                i = R.id.textInputLayout;
                TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout);
                if (textInputLayout != null) {
                    // The explicit casts above, and the LinearLayout cast here, throw
                    // ClassCastException when the layout holds a view of another type under one of
                    // these ids.
                    return new ItemDetailParameterBinding((LinearLayout) view, textView, textInputEditText, textInputLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemDetailParameterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing viewGroup with false takes layout parameters from the parent without attaching;
        // z decides whether the view is added right after.
        View inflate = layoutInflater.inflate(R.layout.item_detail_parameter, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private ItemDetailParameterBinding(@NonNull LinearLayout rootView, @NonNull TextView labelView, @NonNull TextInputEditText inputField, @NonNull TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.labelView = labelView;
        this.parameterValueEditText = inputField;
        this.textInputLayout = inputLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
