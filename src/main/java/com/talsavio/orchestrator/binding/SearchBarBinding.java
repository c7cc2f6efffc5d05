/*
 * Binds an already inflated search bar whose root is a LinearLayout and exposes only its text
 * field. bind requires both backImageView and searchEditText and throws naming the first one
 * missing.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class SearchBarBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final EditText searchField;

    @NonNull
    public static SearchBarBinding bind(@NonNull View view) {
        // If backImageView is absent, searchEditText is never looked up and the message names
        // backImageView.
        int i = R.id.backImageView;
        ImageView imageView = (ImageView) view.findViewById(R.id.backImageView);
        if (imageView != null) {

            i = R.id.searchEditText;
            EditText editText = (EditText) view.findViewById(R.id.searchEditText);
            if (editText != null) {
                // The root is cast to LinearLayout only after both lookups succeed.
                return new SearchBarBinding((LinearLayout) view, imageView, editText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private SearchBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView searchIcon, @NonNull EditText searchField) {
        this.rootView = rootView;
        this.searchField = searchField;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
