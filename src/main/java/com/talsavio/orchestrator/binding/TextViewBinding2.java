/*
 * Binds R.layout.text_view_2, whose root is the TextView itself, so root and text point at one
 * object.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class TextViewBinding2 implements ViewBinding {
    @NonNull
    private final TextView root;

    @NonNull
    public final TextView text;

    private TextViewBinding2(@NonNull TextView rootView, @NonNull TextView text) {
        this.root = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static TextViewBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the TextView root reaches bind; attaching needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.text_view_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextViewBinding2 bind(@NonNull View rootView) {
        // Gives a NullPointerException with the message rootView for a null argument, before the
        // cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView text = (TextView) rootView;

        // The cast throws ClassCastException for any root that is not a TextView; no id lookup is
        // made.
        return new TextViewBinding2((TextView) rootView, text);
    }
}
