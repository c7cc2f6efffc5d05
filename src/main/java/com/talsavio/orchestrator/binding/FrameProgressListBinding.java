/*
 * Gives typed access to a list screen whose root must be a FrameLayout, holding a loading-state
 * include, a RecyclerView and a ProgressBar. Instances come only from bind on an existing view.
 * bind looks the three children up in order and wraps the loading-state view in its own
 * LoadingStateBinding. It throws, naming the first ID it cannot find.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class FrameProgressListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LoadingStateBinding loadingState;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ProgressBar progressBar;

    private FrameProgressListBinding(@NonNull FrameLayout rootView,
            @NonNull LoadingStateBinding loadingState, @NonNull RecyclerView recyclerView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.loadingState = loadingState;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameProgressListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.listLoadingState;
            View loadingState = rootView.findViewById(R.id.listLoadingState);
            if (loadingState == null) {
                break missingId;
            }
            // The nested bind runs before the recycler and progress bar are looked up, so any
            // exception it throws surfaces first and unchanged.
            LoadingStateBinding binding_loadingState = LoadingStateBinding.bind(loadingState);

            id = R.id.itemsRecyclerView;
            RecyclerView recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.loadingProgressBar;
            ProgressBar progressBar = rootView.findViewById(R.id.loadingProgressBar);
            if (progressBar == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout, or it throws ClassCastException.
            return new FrameProgressListBinding((FrameLayout) rootView, binding_loadingState, recyclerView, progressBar);
        }
        // id still holds the ID of the failed lookup, for example R.id.itemsRecyclerView when only
        // the list is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
