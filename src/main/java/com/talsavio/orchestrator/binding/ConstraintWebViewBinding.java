/*
 * Gives typed access to the views of R.layout.constraint_web_view. Both inflate overloads end in
 * bind, the one-argument form by passing a null parent without attaching. bind looks up six ids in
 * order and hands the results to the private constructor. The constructor stores most of them
 * under field names unlike the ids they were found by. A missing id ends in a NullPointerException
 * naming it.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talsavio.formio.FormIoWebView;

import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

/**
 * Binding for constraint_web_view: a FormIoWebView with toolbar, title, icon, comments badge and an
 * enclosing web container.
 */
public final class ConstraintWebViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View commentsBadgeView;

    @NonNull
    public final TextView formAssignmentHeaderTextView;

    @NonNull
    public final ImageView formAssignmentOptionsImageView;

    @NonNull
    public final FormIoWebView formWebView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout viewCommentsButtonLayout;

    /**
     * The id-to-field mapping is fixed here: R.id.divider goes to commentsBadgeView, form_title to
     * formAssignmentHeaderTextView, form_icon to formAssignmentOptionsImageView and web_container
     * to viewCommentsButtonLayout.
     */
    private ConstraintWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull TextView title, @NonNull ImageView icon, @NonNull FormIoWebView webView,
            @NonNull Toolbar toolbar, @NonNull FrameLayout container) {
        this.root = rootView;
        this.commentsBadgeView = divider;
        this.formAssignmentHeaderTextView = title;
        this.formAssignmentOptionsImageView = icon;
        this.formWebView = webView;
        this.toolbar = toolbar;
        this.viewCommentsButtonLayout = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent is accepted because attach is false, so addView is never reached; with no
        // parent, the inflater creates no layout params for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the new root; attaching, when asked, is done
        // by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.constraint_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintWebViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.divider;
            // Looked up as a plain View, so any view type under R.id.divider passes; the typed
            // lookups below throw ClassCastException when the view found has another class.
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.form_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.form_icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.web_view;
            // A view under R.id.web_view that is not a FormIoWebView fails at this assignment with
            // ClassCastException, not with the missing-id error.
            FormIoWebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.web_container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ConstraintWebViewBinding((ConstraintLayout) rootView, divider, title, icon, webView,
                    toolbar, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
