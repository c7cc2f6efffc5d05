/*
 * Binds a NestedScrollView root to an included header layout and a RecyclerView, both required and
 * looked up by ID. bind builds the header's InfoRowBinding2 as soon as R.id.header resolves, then
 * checks R.id.list. It throws naming the first ID that is missing. There is no inflate method, so
 * the caller passes in the inflated root.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavio.orchestrator.R;

/**
 * View binding for a scroll view holding a header row and a list.
 */
public final class RecyclerScrollBinding implements ViewBinding {
    private final NestedScrollView root;

    /**
     * The same NestedScrollView object as root; bind passes the cast root for both.
     */
    public final NestedScrollView scrollView;

    public final InfoRowBinding2 header;

    public final RecyclerView list;

    private RecyclerScrollBinding(final NestedScrollView root, final InfoRowBinding2 header,
            final RecyclerView list, final NestedScrollView scrollView) {
        this.root = root;
        this.header = header;
        this.list = list;
        this.scrollView = scrollView;
    }

    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    public static RecyclerScrollBinding bind(View rootView) {
        int id;
        missingId: {
            int i0 = R.id.header;
            View ov0 = rootView.findViewById(i0);
            if (ov0 != null) {
                // Runs as soon as the header view is found, before R.id.list is checked.
                InfoRowBinding2 h = InfoRowBinding2.bind(ov0);
                int i1 = R.id.list;
                RecyclerView rc = rootView.findViewById(i1);
                if (rc != null) {
                    // A root that is not a NestedScrollView throws ClassCastException here.
                    NestedScrollView scr = (NestedScrollView) rootView;
                    return new RecyclerScrollBinding((NestedScrollView) rootView, h, rc, scr);
                }
                id = i1;
                break missingId;
            }
            id = i0;
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
