/*
 * Creates or binds a linear layout holding a header text and a list. inflate builds
 * R.layout.linear_list, adds it to the parent only when z is true, and then calls bind. bind finds
 * R.id.headerText and R.id.list in that order, or throws naming the first one absent.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class LinearListBinding implements ViewBinding {
    public final TextView header;
    public final RecyclerView list;

    private final LinearLayout rootView;

    private LinearListBinding(LinearLayout linearLayout, TextView textView, RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.header = textView;
        this.list = recyclerView;
    }

    public static LinearListBinding bind(View view) {
        // The header field is filled from R.id.headerText, not from an id named header.
        int id = R.id.headerText;
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            id = R.id.list;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
            if (recyclerView != null) {
                // The root must be a LinearLayout, or the cast throws ClassCastException.
                return new LinearListBinding((LinearLayout) view, textView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * attachToRoot stays false so the returned view is the inflated root. Attaching is done
     * manually when z is true, and this needs a non-null viewGroup.
     */
    public static LinearListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View v = layoutInflater.inflate(R.layout.linear_list, viewGroup, false);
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
