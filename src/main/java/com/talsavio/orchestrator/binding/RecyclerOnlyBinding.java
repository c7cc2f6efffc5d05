/*
 * Wraps a layout whose root is itself the RecyclerView, so getRoot and recyclerView refer to the
 * same object.
 */
package com.talsavio.orchestrator.binding;


import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerOnlyBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerOnlyBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerOnlyBinding bind(@NonNull View rootView) {
        // Without this check, a null root would pass both casts and produce an instance holding
        // nulls.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is needed here. A root that is not a RecyclerView fails with
        // ClassCastException.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new RecyclerOnlyBinding((RecyclerView) rootView, recyclerView);
    }
}
