/*
 * Binds a LinearLayout root that holds a banner include, an empty-state include and a list. bind
 * looks the three ids up in order and wraps each include in its own binding before it moves on.
 * The first id that is missing stops the lookup and is named in a NullPointerException, and the
 * result is built only when all three are found.
 */
package com.talsavio.orchestrator.databinding;

import com.talsavio.orchestrator.binding.HeaderBinding;
import com.talsavio.orchestrator.binding.LabelRowBinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class FragmentFavoriteProcessesBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final HeaderBinding headerView;

    @NonNull
    public final LabelRowBinding includeFavoriteProcessesEmptyState;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public static FragmentFavoriteProcessesBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up, so the throw below names the first view
        // that is missing rather than a fixed one.
        int i = R.id.includeFavoriteProcessesBanner;
        View findViewById = view.findViewById(R.id.includeFavoriteProcessesBanner);
        if (findViewById != null) {
            // The banner found under includeFavoriteProcessesBanner is exposed through the
            // headerView field; callers reach it by that field name, not by the id.
            HeaderBinding bind = HeaderBinding.bind(findViewById);
            i = R.id.includeFavoriteProcessesEmptyState;
            View findViewById2 = view.findViewById(R.id.includeFavoriteProcessesEmptyState);
            if (findViewById2 != null) {
                LabelRowBinding bind2 = LabelRowBinding.bind(findViewById2);
                i = R.id.recyclerView;
                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                if (recyclerView != null) {
                    // The root is cast without a check, so a root that is not a LinearLayout
                    // throws ClassCastException even when all three children are present.
                    return new FragmentFavoriteProcessesBinding((LinearLayout) view, bind, bind2, recyclerView);
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, so the message reads as the
        // id name instead of an integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * The footerView argument becomes includeFavoriteProcessesEmptyState and listView becomes
     * recyclerView; callers pass them in that order.
     */
    private FragmentFavoriteProcessesBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding headerView, @NonNull LabelRowBinding footerView, @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.includeFavoriteProcessesEmptyState = footerView;
        this.recyclerView = listView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
