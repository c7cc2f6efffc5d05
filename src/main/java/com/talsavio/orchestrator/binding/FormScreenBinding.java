/*
 * Wraps the form_screen layout so callers reach its comment, forward and toolbar views through
 * final fields instead of repeated ID lookups. The inflate overloads build the view tree from the
 * layout and pass its root to bind, which looks up seven required children in a fixed order. If
 * any lookup fails, bind stops there and throws, so no instance is ever built with a required view
 * missing. The private constructor only stores what bind found, and the fields never change
 * afterwards.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

public final class FormScreenBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. bind casts the incoming view to LinearLayout,
     * so any other root type fails with ClassCastException.
     */
    private final LinearLayout rootView;

    @NonNull
    public final TextView commentCountTextView;

    @NonNull
    public final TextInputEditText commentEditText;

    @NonNull
    public final TextInputLayout commentTextInputLayout;

    @NonNull
    public final Button forwardButton;

    @NonNull
    public final ProgressBar forwardProgressBar;

    @NonNull
    public final TextView forwardUserButton;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public static FormScreenBinding bind(@NonNull View view) {
        // i always holds the ID of the lookup in progress, so when a nested check fails the
        // exception names exactly that view. For example, if commentEditText is absent, i is
        // R.id.commentEditText when control falls through to the throw.
        int i = R.id.commentCountTextView;
        TextView textView = (TextView) view.findViewById(R.id.commentCountTextView);
        if (textView != null) {

            i = R.id.commentEditText;
            TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(R.id.commentEditText);
            if (textInputEditText != null) {
                i = R.id.commentTextInputLayout;
                TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.commentTextInputLayout);
                if (textInputLayout != null) {

                    i = R.id.forwardButton;
                    Button button = (Button) view.findViewById(R.id.forwardButton);
                    if (button != null) {

                        i = R.id.forwardProgressBar;
                        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.forwardProgressBar);
                        if (progressBar != null) {

                            i = R.id.forwardUserButton;
                            TextView textView2 = (TextView) view.findViewById(R.id.forwardUserButton);
                            if (textView2 != null) {

                                i = R.id.toolbar;
                                Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
                                if (toolbar != null) {
                                    // Reached only when all seven lookups returned non-null, and
                                    // the cast of view to LinearLayout happens here.
                                    return new FormScreenBinding((LinearLayout) view, textView, textInputEditText, textInputLayout, button, progressBar, textView2, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored numeric ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FormScreenBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and no attachment, so the returned root is detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FormScreenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than the parent, while viewGroup can still supply layout params.
        View inflate = layoutInflater.inflate(R.layout.form_screen, viewGroup, false);
        // When z is true, viewGroup must be non-null because addView is called on it directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Arguments map to fields by position, in the order bind passes them.
     */
    private FormScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull TextInputEditText inputField, @NonNull TextInputLayout inputLayout, @NonNull Button actionButton, @NonNull ProgressBar loadingIndicator, @NonNull TextView subtitleView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.commentCountTextView = titleView;
        this.commentEditText = inputField;
        this.commentTextInputLayout = inputLayout;
        this.forwardButton = actionButton;
        this.forwardProgressBar = loadingIndicator;
        this.forwardUserButton = subtitleView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
