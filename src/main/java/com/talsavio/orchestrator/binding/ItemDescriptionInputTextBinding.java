/*
 * Creates or wraps a description input row built from a count text view, a Material
 * TextInputLayout and a TextInputEditText. inflate inflates the row detached, adds it to the
 * parent on request and binds it. bind resolves the count text, then the layout, then the edit
 * text, and throws on the first one absent with its resource name. The finished binding exposes
 * all three alongside the LinearLayout root.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_description_input_text.
 */
public final class ItemDescriptionInputTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCountTextView;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText input;

  private ItemDescriptionInputTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textCountTextView, @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText input) {
    this.rootView = rootView;
    this.textCountTextView = textCountTextView;
    this.inputLayout = inputLayout;
    this.input = input;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDescriptionInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDescriptionInputTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is not attached by the inflater, so bind searches the row itself rather than the
    // whole parent, which could hold other views with the same ids.
    View root = inflater.inflate(R.layout.item_description_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDescriptionInputTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textCountTextView;
      TextView textCountTextView = rootView.findViewById(id);
      if (textCountTextView == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      TextInputLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      // The edit field is looked up from the row root, not from inputLayout, so it is found
      // wherever it sits in the row's tree.
      id = R.id.input;
      TextInputEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      return new ItemDescriptionInputTextBinding((LinearLayout) rootView, textCountTextView, inputLayout, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
