/*
 * Wraps a layout whose root is itself a TextView. inflate builds R.layout.text_label, attaches it
 * when z is true, and passes it to bind. bind does no child lookups and stores the same view as
 * both the root and the textView field.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

import java.util.Objects;

public final class TextLabelBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView textView;

    private TextLabelBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        this.textView = textView2;
    }

    /**
     * No findViewById is needed because the text view is the root. bind fails only on a null view
     * or on a root that is not a TextView.
     */
    public static TextLabelBinding bind(View view) {
        // A null view throws NullPointerException with the message "rootView" before the cast.
        Objects.requireNonNull(view, "rootView");
        TextView textView = (TextView) view;
        // The single view is passed twice, so textView and getRoot() are the same object.
        return new TextLabelBinding(textView, textView);
    }

    /**
     * With z true, viewGroup must be non-null for addView.
     */
    public static TextLabelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View v = layoutInflater.inflate(R.layout.text_label, viewGroup, false);
        if (z) {
            viewGroup.addView(v);
        }
        return bind(v);
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }
}
