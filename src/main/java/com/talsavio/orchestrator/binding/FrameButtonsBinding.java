/*
 * Binds an existing frame layout that contains two text views and two buttons. bind looks them up
 * in a fixed order and throws on the first one that is missing. Otherwise it hands all four to the
 * constructor together with the root cast to FrameLayout.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class FrameButtonsBinding implements ViewBinding {
    public final Button cancelButton;
    public final TextView footerTextView;
    public final Button okButton;
    public final TextView titleTextView;

    private final FrameLayout rootView;

    /**
     * The first TextView argument becomes titleTextView and the second becomes footerTextView.
     * bind passes them in that order, from R.id.textView and R.id.textView2 respectively.
     */
    private FrameButtonsBinding(FrameLayout frameLayout, TextView textView, Button button, Button button2, TextView textView2) {
        this.rootView = frameLayout;
        this.titleTextView = textView;
        this.okButton = button;
        this.cancelButton = button2;
        this.footerTextView = textView2;
    }

    /**
     * Lookup order is textView, okButton, cancelButton, textView2. With two ids absent, only the
     * earlier one in this order is reported.
     */
    public static FrameButtonsBinding bind(View view) {
        int id = R.id.textView;
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            id = R.id.okButton;
            Button button = (Button) view.findViewById(id);
            if (button != null) {
                id = R.id.cancelButton;
                Button button2 = (Button) view.findViewById(id);
                if (button2 != null) {
                    id = R.id.textView2;
                    TextView textView2 = (TextView) view.findViewById(id);
                    if (textView2 != null) {
                        return new FrameButtonsBinding((FrameLayout) view, textView, button, button2, textView2);
                    }
                }
            }
        }
        // id holds the last id searched, which is the one whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
