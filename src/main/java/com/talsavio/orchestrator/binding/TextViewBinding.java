/*
 * Binds text_view_layout, whose root is a single TextView, so the public textView and the private
 * root are the same object. inflate creates the view and optionally attaches it, and bind only
 * checks for null and casts.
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

public final class TextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Holds the same reference as rootView, set from one cast in bind.
   */
  @NonNull
  public final TextView textView;

  private TextViewBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path, so this explicit check is the only way a
    // null argument is reported, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a TextView; any other view throws ClassCastException.
    TextView textView = (TextView) rootView;

    return new TextViewBinding((TextView) rootView, textView);
  }
}
