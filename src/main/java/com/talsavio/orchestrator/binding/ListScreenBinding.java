/*
 * Wraps the list_screen layout. inflate builds it from the layout resource, and bind checks five
 * required children (buttonLayout, recyclerView, saveProcessButton, its progress bar and the
 * toolbar), throwing on the first one absent. The root must be a RelativeLayout. Two more views,
 * progress and showUUIDTextView, are looked up in the constructor rather than in bind, so bind's
 * checks do not cover them.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ListScreenBinding implements ViewBinding {
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button saveProcessButton;

    @NonNull
    public final ProgressBar saveProcessButtonProgressBar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView showUUIDTextView;

    @NonNull
    public static ListScreenBinding bind(@NonNull View view) {
        // i holds the ID being checked so the throw can name the missing view. For example, with
        // recyclerView present but saveProcessButton absent, the message names saveProcessButton
        // and the later lookups never run.
        int i = R.id.buttonLayout;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.buttonLayout);
        if (frameLayout != null) {

            i = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                i = R.id.saveProcessButton;
                Button button = (Button) view.findViewById(R.id.saveProcessButton);
                if (button != null) {
                    i = R.id.saveProcessButtonProgressBar;
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.saveProcessButtonProgressBar);
                    if (progressBar != null) {
                        i = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
                        if (toolbar != null) {
                            // Only reached after all five checks pass, and view is cast to
                            // RelativeLayout here.
                            return new ListScreenBinding((RelativeLayout) view, frameLayout, recyclerView, button, progressBar, toolbar);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // With attachToRoot false, the inflater uses viewGroup for layout params but returns the
        // inflated root itself. Attachment, if z is true, happens next and needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.list_screen, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private ListScreenBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout contentLayout, @NonNull RecyclerView listView, @NonNull Button actionButton, @NonNull ProgressBar loadingIndicator, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = listView;
        this.saveProcessButton = actionButton;
        this.saveProcessButtonProgressBar = loadingIndicator;
        this.toolbar = toolbar;
        // These two views are searched in the root's subtree from the constructor, after the
        // checked fields are set, rather than checked in bind.
        this.progress = rootView.findViewById(R.id.progress);
        this.showUUIDTextView = rootView.findViewById(R.id.showUUIDTextView);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
