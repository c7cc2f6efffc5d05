/*
 * Creates or binds a linear layout with a single title text. inflate builds R.layout.linear_text,
 * attaches it to the parent when z is true, and then binds it. bind needs only R.id.title under
 * the root.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class LinearTextBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;

    private LinearTextBinding(LinearLayout linearLayout, TextView textView) {
        this.rootView = linearLayout;
        this.title = textView;
    }

    public static LinearTextBinding bind(View view) {
        // There is only one lookup, so no id variable is tracked and R.id.title is used directly.
        TextView textView = (TextView) view.findViewById(R.id.title);
        if (textView != null) {
            return new LinearTextBinding((LinearLayout) view, textView);
        }
        // Only one id can be missing here, so the message always names R.id.title.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title)));
    }

    /**
     * When z is true, viewGroup must be non-null for the addView call.
     */
    public static LinearTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View v = layoutInflater.inflate(R.layout.linear_text, viewGroup, false);
        if (z) {
            viewGroup.addView(v);
        }
        return bind(v);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
