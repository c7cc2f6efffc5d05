/*
 * Binds an already-inflated search bar, giving typed access to its clear control, edit field and
 * title. bind looks up the three children in a fixed order, stops at the first absent one and
 * throws with its resource name. Otherwise it builds the binding with the root cast to
 * LinearLayout, and that root is also exposed as searchLayout.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for include_search.
 */
public final class IncludeSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** The include's root: the whole search bar. */
  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView clearButtonTextView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView titleText;

  private IncludeSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView clearButtonTextView, @NonNull EditText searchEditText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.searchLayout = rootView;
    this.clearButtonTextView = clearButtonTextView;
    this.searchEditText = searchEditText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is clear control, edit field, then title; if several are absent, the exception
    // names the first one in this order.
    missingId: {
      id = R.id.clearButtonTextView;
      TextView clearButtonTextView = rootView.findViewById(id);
      if (clearButtonTextView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, before any binding
      // is built.
      return new IncludeSearchBinding((LinearLayout) rootView, clearButtonTextView, searchEditText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
