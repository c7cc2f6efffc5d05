/*
 * Binds the item_job_subtext row: inflate creates the view detached, adds it to the parent only
 * when z is true, and always ends in bind. bind resolves both TextViews by ID before building the
 * binding and reports a missing view by resource name through NullPointerException.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * A row with two TextViews under a LinearLayout root. Both are required.
 */
public final class ItemJobSubtextBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public static ItemJobSubtextBinding bind(@NonNull View view) {
        // If both views are missing, only this first ID is reported.
        int i = R.id.actionButtonTextView;
        // A view of another type under this ID throws ClassCastException here rather than reaching
        // the missing-view message.
        TextView textView = (TextView) view.findViewById(R.id.actionButtonTextView);
        if (textView != null) {

            // i is overwritten here, so if only the second lookup fails the message names
            // titleTextView.
            i = R.id.titleTextView;
            TextView textView2 = (TextView) view.findViewById(R.id.titleTextView);
            if (textView2 != null) {
                // The view found under actionButtonTextView becomes labelView and the one under
                // titleTextView becomes titleTextView; a root that is not a LinearLayout throws
                // ClassCastException.
                return new ItemJobSubtextBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemJobSubtextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated detached, then added by hand when z is true. viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_job_subtext, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * valueView is stored in the titleTextView field.
     */
    private ItemJobSubtextBinding(@NonNull LinearLayout rootView, @NonNull TextView labelView, @NonNull TextView valueView) {
        this.rootView = rootView;
        this.labelView = labelView;
        this.titleTextView = valueView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
