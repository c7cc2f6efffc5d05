/*
 * Creates or binds a linear layout that contains a list and a toolbar. Both inflate overloads end
 * in bind on the newly inflated R.layout.linear_list_toolbar. bind checks R.id.list first and then
 * R.id.toolbar, throwing on the first missing id. The root is exposed as a LinearLayout through
 * getRoot().
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class LinearListToolbarBinding implements ViewBinding {
    public final RecyclerView list;
    public final Toolbar toolbar;

    private final LinearLayout rootView;

    private LinearListToolbarBinding(LinearLayout linearLayout, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = linearLayout;
        this.list = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * id is updated before each lookup so that the throw below reports the view that was actually
     * absent.
     */
    public static LinearListToolbarBinding bind(View view) {
        int id = R.id.list;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
        if (recyclerView != null) {
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) view.findViewById(id);
            if (toolbar != null) {
                // The cast to LinearLayout comes after both lookups. A root of another type throws
                // ClassCastException only once both children are found.
                return new LinearListToolbarBinding((LinearLayout) view, recyclerView, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates without a parent, which leaves the root with no container layout params.
     */
    public static LinearListToolbarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * A null viewGroup is accepted here only when z is false, because the manual addView call
     * needs a parent.
     */
    public static LinearListToolbarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View v = layoutInflater.inflate(R.layout.linear_list_toolbar, viewGroup, false);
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
