/*
 * Wraps the single_text_binding layout, whose root is the TextView itself, so rootView and
 * textView hold the same reference.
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

/**
 * A binding for a layout that only contains a single text view
 */
public final class ItemLicenseUsageLegendBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private ItemLicenseUsageLegendBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLicenseUsageLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so parent's layout params apply, then added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.single_text_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLicenseUsageLegendBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this explicit check keeps a null argument from producing a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;

    return new ItemLicenseUsageLegendBinding((TextView) rootView, textView);
  }
}
