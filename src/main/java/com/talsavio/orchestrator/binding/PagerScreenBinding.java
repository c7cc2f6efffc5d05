/*
 * Binds a ConstraintLayout screen to a toolbar, a ViewPager2, a progress bar, two text views and
 * an included loading-state layout. inflate delegates to inflateWithParent with no parent, which
 * inflates pager_screen and passes the view to bind. bind checks six IDs in a fixed order and
 * throws naming the first one missing. The constructor's assignments map each view to a public
 * field.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.talsavio.orchestrator.R;

/**
 * View binding for a screen with a toolbar and a view pager.
 */
public final class PagerScreenBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ViewPager2 viewPager;

    /**
     * Built by LoadingStateBinding.bind from the view under R.id.emptyState, before the remaining
     * IDs are checked.
     */
    public final LoadingStateBinding includedEmptyState;

    public final Toolbar toolbar;

    /**
     * Holds the TextView found under R.id.titleText.
     */
    public final TextView pageTextView;

    /**
     * Holds the TextView found under R.id.subtitleText.
     */
    public final TextView downloadSizeTextView;

    public final ProgressBar progressBar;

    private PagerScreenBinding(final ConstraintLayout root, final TextView titleText,
            final LoadingStateBinding emptyState, final TextView subtitleText,
            final ProgressBar progressBar, final Toolbar toolbar, final ViewPager2 pager) {
        this.root = root;
        this.pageTextView = titleText;
        this.includedEmptyState = emptyState;
        this.downloadSizeTextView = subtitleText;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.viewPager = pager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the inflater has nothing to derive layout params from, so the root's own
     * layout attributes take effect only once it is added to a container.
     */
    public static PagerScreenBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Inflates unattached and adds the view to parent only when attachToParent is true. A null
     * parent with attachToParent true fails at addView, and the view stays attached if bind then
     * throws.
     */
    public static PagerScreenBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.pager_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PagerScreenBinding bind(View rootView) {
        int id;
        // Lookup order is titleText, emptyState, subtitleText, progressBar, toolbar, pager. A
        // screen missing both progressBar and pager reports progressBar, and by then the
        // emptyState binding has already been built.
        missingId: {
            int i0 = R.id.titleText;
            TextView t0 = rootView.findViewById(i0);
            if (t0 != null) {
                int i1 = R.id.emptyState;
                View ov1 = rootView.findViewById(i1);
                if (ov1 != null) {
                    LoadingStateBinding lb = LoadingStateBinding.bind(ov1);
                    int i2 = R.id.subtitleText;
                    TextView t2 = rootView.findViewById(i2);
                    if (t2 != null) {
                        int i3 = R.id.progressBar;
                        ProgressBar pb = rootView.findViewById(i3);
                        if (pb != null) {
                            int i4 = R.id.toolbar;
                            Toolbar tb = rootView.findViewById(i4);
                            if (tb != null) {
                                int i5 = R.id.pager;
                                ViewPager2 vp = rootView.findViewById(i5);
                                if (vp != null) {
                                    // Requires the root to be a ConstraintLayout; any other type
                                    // throws ClassCastException at this cast.
                                    return new PagerScreenBinding((ConstraintLayout) rootView, t0, lb, t2, pb, tb, vp);
                                }
                                id = i5;
                                break missingId;
                            }
                            id = i4;
                            break missingId;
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
        // The message carries the full resource name of the first missing ID.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
