/*
 * Wraps an already inflated layout whose RelativeLayout root holds an inline FrameLayout, a
 * RecyclerView, a retry Button and a ProgressBar. The constructor is private and bind is the only
 * factory. bind checks the four IDs in order, throws naming the first missing one, and otherwise
 * exposes the list, retry button and progress bar as fields.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class RecyclerProgressBinding2 implements ViewBinding {
    private final RelativeLayout rootView;

    public final RecyclerView recycler;

    public final Button retryButton;

    public final ProgressBar progressBar;

    private RecyclerProgressBinding2(RelativeLayout rootView, FrameLayout inlineLayout,
            RecyclerView recycler, Button retryButton, ProgressBar progressBar) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.retryButton = retryButton;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The caller supplies a view inflated elsewhere; this method neither inflates nor attaches
     * anything.
     */
    @NonNull
    public static RecyclerProgressBinding2 bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        // Each break skips the constructor call and reaches the throw with id set to the ID whose
        // lookup returned null.
        missingId: {
            id = R.id.inline_layout;
            FrameLayout inlineLayout = rootView.findViewById(id);
            if (inlineLayout == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = rootView.findViewById(id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.retry_button;
            Button retryButton = rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }

            // The progress bar is looked up under loading_progress and exposed as progressBar.
            id = R.id.loading_progress;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, which throws ClassCastException for any other
            // root type once all lookups have passed.
            return new RecyclerProgressBinding2((RelativeLayout) rootView, inlineLayout, recycler,
                    retryButton, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
