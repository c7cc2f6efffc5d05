/*
 * Gives typed access to a list screen rooted in a RelativeLayout, with a FrameLayout container, a
 * RecyclerView, a retry button and a ProgressBar. Instances come only from bind on an existing
 * view. bind needs all four children, checks them in that order and throws, naming the first ID it
 * cannot find.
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

public final class RelativeProgressListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final ProgressBar progressBar;

    private RelativeProgressListBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout container, @NonNull RecyclerView recyclerView,
            @NonNull Button retryButton, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.retryButton = retryButton;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeProgressListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // listContainer is checked first, so bind fails on a layout without it before looking
            // at the list.
            id = R.id.listContainer;
            FrameLayout container = rootView.findViewById(R.id.listContainer);
            if (container == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.retryButton;
            Button retryButton = rootView.findViewById(R.id.retryButton);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
            if (progressBar == null) {
                break missingId;
            }

            // Reached only when all four lookups found a view. The root must be a RelativeLayout,
            // or the cast throws ClassCastException.
            return new RelativeProgressListBinding((RelativeLayout) rootView, container, recyclerView, retryButton, progressBar);
        }
        // id holds the failing ID, so a layout lacking only the progress bar gives a message
        // ending in id/progressBar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
