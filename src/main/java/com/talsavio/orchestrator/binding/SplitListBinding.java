/*
 * Wraps an existing LinearLayout tree with an included header layout, an included footer layout
 * and a RecyclerView. bind finds each included view, wraps the header with HeaderBinding.bind and
 * the footer with IconRowBinding.bind, then finds the list. The first null lookup ends in a
 * NullPointerException naming its id.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class SplitListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final IconRowBinding footer;

    @NonNull
    public final RecyclerView list;

    private SplitListBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding header,
            @NonNull IconRowBinding footer, @NonNull RecyclerView list) {
        this.root = rootView;
        this.header = header;
        this.footer = footer;
        this.list = list;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SplitListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        // Checked in the order header, footer, list; a tree missing footer and list reports
        // footer.
        missingId: {
            id = R.id.header;
            View header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }
            // Built before the footer is checked, so an exception from HeaderBinding.bind is
            // raised ahead of any footer or list error.
            HeaderBinding binding_header = HeaderBinding.bind(header);

            id = R.id.footer;
            View footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }
            // Only reached with a non-null footer view; exceptions from IconRowBinding.bind
            // propagate unchanged.
            IconRowBinding binding_footer = IconRowBinding.bind(footer);

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new SplitListBinding((LinearLayout) rootView, binding_header, binding_footer, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
