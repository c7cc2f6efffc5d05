/*
 * Wraps the item_list_error layout in an object that holds typed references to its LinearLayout
 * root and three TextViews. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated view to bind. Both paths end in bind, which looks up every
 * child by id and either returns a complete binding or throws. The only constructor is private and
 * is reached only after all three lookups succeed.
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
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_list_error.
 */
public final class ItemListErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorTitleTextView;

  @NonNull
  public final TextView errorSubtitleTextView;

  @NonNull
  public final TextView thirdText;

  private ItemListErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView errorTitleTextView, @NonNull TextView errorSubtitleTextView, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.errorTitleTextView = errorTitleTextView;
    this.errorSubtitleTextView = errorSubtitleTextView;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so the root itself comes back, and the parent only
    // supplies layout params. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.item_list_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.errorTitleTextView;
      TextView errorTitleTextView = rootView.findViewById(id);
      if (errorTitleTextView == null) {
        break missingId;
      }

      id = R.id.errorSubtitleTextView;
      TextView errorSubtitleTextView = rootView.findViewById(id);
      if (errorSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, even when all
      // three children were found.
      return new ItemListErrorBinding((LinearLayout) rootView, errorTitleTextView, errorSubtitleTextView, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
