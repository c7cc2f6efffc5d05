/*
 * Wraps a layout whose root view is itself the RecyclerView, so root and list are one object.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerViewBinding2 implements ViewBinding {
    @NonNull
    private final RecyclerView root;

    @NonNull
    public final RecyclerView list;

    private RecyclerViewBinding2(@NonNull RecyclerView rootView, @NonNull RecyclerView list) {
        this.root = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerViewBinding2 bind(@NonNull View rootView) {
        // Gives a NullPointerException with the message rootView for a null argument instead of a
        // failure later on.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a RecyclerView; no child lookup is done.
        RecyclerView list = (RecyclerView) rootView;

        return new RecyclerViewBinding2(list, list);
    }
}
