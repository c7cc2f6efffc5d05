/*
 * Binds a LinearLayout root to an included search bar, two buttons and a RecyclerView. The only
 * entry point is bind, which looks up each child by ID in a fixed order. It returns a binding
 * holding all of them, or throws naming the first ID it could not find. Nothing here inflates the
 * layout, so the caller must pass in an already inflated root.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavio.orchestrator.R;

/**
 * View binding for a layout with a search bar, two buttons and a list.
 */
public final class ButtonListBinding implements ViewBinding {
    private final LinearLayout root;

    public final Button firstButton;

    public final Button secondButton;

    public final RecyclerView list;

    /**
     * Built by SearchBarBinding.bind from the view under R.id.searchBar, before the buttons and
     * the list are looked up.
     */
    public final SearchBarBinding header;

    private ButtonListBinding(final LinearLayout root, final SearchBarBinding header,
            final Button firstButton, final Button secondButton, final RecyclerView list) {
        this.root = root;
        this.header = header;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Requires rootView to be a LinearLayout because the constructor call casts it; any other root
     * type throws ClassCastException even when every child is present.
     */
    public static ButtonListBinding bind(View rootView) {
        int id;
        // Each failed lookup stores its ID in id and leaves this block, so only the first missing
        // child in lookup order is reported; with both buttons absent, the message names
        // firstButton.
        missingId: {
            int i0 = R.id.searchBar;
            View ov0 = rootView.findViewById(i0);
            if (ov0 != null) {
                SearchBarBinding sb = SearchBarBinding.bind(ov0);
                int i1 = R.id.firstButton;
                Button b1 = rootView.findViewById(i1);
                if (b1 != null) {
                    int i2 = R.id.secondButton;
                    Button b2 = rootView.findViewById(i2);
                    if (b2 != null) {
                        int i3 = R.id.buttonList;
                        RecyclerView l = rootView.findViewById(i3);
                        if (l != null) {
                            return new ButtonListBinding((LinearLayout) rootView, sb, b1, b2, l);
                        }
                        id = i3;
                        break missingId;
                    }
                    id = i2;
                    break missingId;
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
