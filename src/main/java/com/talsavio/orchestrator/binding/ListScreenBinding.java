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

/**
 * Binding for a RelativeLayout root. bind requires all five children it looks up; the first one
 * missing ends the call.
 */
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
        // i tracks the ID being checked, so the thrown message names the first missing view in
        // this fixed order.
        int i = 2131361959;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(2131361959);
        if (frameLayout != null) {

            i = 2131362521;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(2131362521);
            if (recyclerView != null) {
                i = 2131362567;
                Button button = (Button) view.findViewById(2131362567);
                if (button != null) {
                    i = 2131362568;
                    ProgressBar progressBar = (ProgressBar) view.findViewById(2131362568);
                    if (progressBar != null) {
                        i = 2131362756;
                        Toolbar toolbar = (Toolbar) view.findViewById(2131362756);
                        if (toolbar != null) {
                            // The root cast throws ClassCastException if the view passed in is not
                            // a RelativeLayout.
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
        // Convenience overload. With no parent, the root gets no layout params from one and is
        // never attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated detached and then added by hand. If z is true, viewGroup must not be null or
        // addView throws.
        View inflate = layoutInflater.inflate(2131558432, viewGroup, false);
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
        this.progress = rootView.findViewById(R.id.progress);
        this.showUUIDTextView = rootView.findViewById(R.id.showUUIDTextView);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
