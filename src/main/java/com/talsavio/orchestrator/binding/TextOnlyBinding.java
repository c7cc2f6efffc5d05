/*
 * Wraps a layout whose root is a single TextView. inflate builds R.layout.text_only, optionally
 * attaches it, and binds it. bind skips child lookups and keeps the root view as both rootView and
 * textView.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

import java.util.Objects;

public final class TextOnlyBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView textView;

    private TextOnlyBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        this.textView = textView2;
    }

    /**
     * Any non-null TextView is accepted, whatever its id, because nothing is searched by id.
     */
    public static TextOnlyBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        // A view that is not a TextView throws ClassCastException here, after the null check has
        // passed.
        TextView textView = (TextView) view;
        // textView and getRoot() therefore refer to the same instance.
        return new TextOnlyBinding(textView, textView);
    }

    public static TextOnlyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the returned view is the TextView itself. It is added manually
        // only when z is true, which needs a non-null viewGroup.
        View v = layoutInflater.inflate(R.layout.text_only, viewGroup, false);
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
