/*
 * Creates or binds a relative layout with a label and a subtitle. inflate builds
 * R.layout.relative_text_pair, attaches it to the parent if requested, and binds it. bind finds
 * R.id.label and then R.id.subtitle, and throws naming whichever is missing first.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class RelativeTextPairBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final TextView label;
    public final TextView subtitle;

    /**
     * The root and the second argument are the same RelativeLayout in bind's call. Only the first
     * is kept, as rootView.
     */
    private RelativeTextPairBinding(RelativeLayout relativeLayout, TextView textView, RelativeLayout relativeLayout2, TextView textView2) {
        this.rootView = relativeLayout;
        this.label = textView;
        this.subtitle = textView2;
    }

    public static RelativeTextPairBinding bind(View view) {
        // i2 starts as the label id so that a missing label is reported without further steps.
        int i2 = R.id.label;
        TextView textView = (TextView) view.findViewById(R.id.label);
        if (textView != null) {
            // The root is cast after the label is found, so a root that is not a RelativeLayout
            // fails before the subtitle is checked.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            int i3 = R.id.subtitle;
            TextView textView2 = (TextView) view.findViewById(R.id.subtitle);
            if (textView2 != null) {
                return new RelativeTextPairBinding(relativeLayout, textView, relativeLayout, textView2);
            }

            // Reached only when the subtitle lookup returned null. i2 is switched to the subtitle
            // id so the throw reports it. For example, a present label and a missing subtitle
            // produce a message naming R.id.subtitle.
            i2 = i3;
        }
        // i2 holds the label id when the label was missing, or the subtitle id otherwise.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    /**
     * A null viewGroup is only usable with z false, because addView needs a parent.
     */
    public static RelativeTextPairBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View v = layoutInflater.inflate(R.layout.relative_text_pair, viewGroup, false);
        if (z) {
            viewGroup.addView(v);
        }
        return bind(v);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
