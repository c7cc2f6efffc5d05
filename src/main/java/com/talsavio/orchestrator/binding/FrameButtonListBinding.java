/*
 * Creates or binds a frame layout holding one button and one list. inflate builds
 * R.layout.frame_button_list, attaches it to the parent only when asked, and then calls bind. bind
 * finds the button and the list in turn, or throws an exception naming the first id it could not
 * find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class FrameButtonListBinding implements ViewBinding {
    public final Button button;
    public final RecyclerView list;

    private final FrameLayout rootView;

    private FrameButtonListBinding(FrameLayout frameLayout, Button button, RecyclerView recyclerView) {
        this.rootView = frameLayout;
        this.button = button;
        this.list = recyclerView;
    }

    public static FrameButtonListBinding bind(View view) {
        int id = R.id.button;
        Button button = (Button) view.findViewById(id);
        if (button != null) {
            // The list field is filled from R.id.items, not R.id.list. A layout must use that id
            // for the RecyclerView.
            id = R.id.items;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
            if (recyclerView != null) {
                // The root is cast to FrameLayout only after both children are found. Another root
                // type throws ClassCastException here.
                return new FrameButtonListBinding((FrameLayout) view, button, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Shortcut for inflating with no parent and no attachment.
     */
    public static FrameButtonListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true the inflated root is appended as the parent's last child. A null viewGroup is
     * only acceptable when z is false.
     */
    public static FrameButtonListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View v = layoutInflater.inflate(R.layout.frame_button_list, viewGroup, false);
        if (z) {
            viewGroup.addView(v);
        }
        return bind(v);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
