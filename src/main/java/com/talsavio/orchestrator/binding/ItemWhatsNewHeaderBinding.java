/*
 * Binds the item_whats_new_header layout, a LinearLayout root holding a header TextView and an
 * ImageView, to final public fields. bind is the single place where lookups happen. Both inflate
 * overloads reach it after creating the tree, and the one-argument overload passes a null parent
 * without attaching.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_whats_new_header.
 */
public final class ItemWhatsNewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView whatsNewHeaderTextView;

  /**
   * Typed as ImageView, so the view with this id in the layout must be an ImageView or a subclass
   * of it.
   */
  @NonNull
  public final ImageView whatsNewImageView;

  private ItemWhatsNewHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView whatsNewHeaderTextView, @NonNull ImageView whatsNewImageView) {
    this.rootView = rootView;
    this.whatsNewHeaderTextView = whatsNewHeaderTextView;
    this.whatsNewImageView = whatsNewImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhatsNewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhatsNewHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_whats_new_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhatsNewHeaderBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can still read the last id
    // assigned inside.
    int id;
    missingId: {
      id = R.id.whatsNewHeaderTextView;
      TextView whatsNewHeaderTextView = rootView.findViewById(id);
      if (whatsNewHeaderTextView == null) {
        break missingId;
      }

      id = R.id.whatsNewImageView;
      // Reached only after the header text was found, so a missing image yields a message naming
      // whatsNewImageView, never both ids.
      ImageView whatsNewImageView = rootView.findViewById(id);
      if (whatsNewImageView == null) {
        break missingId;
      }

      return new ItemWhatsNewHeaderBinding((LinearLayout) rootView, whatsNewHeaderTextView, whatsNewImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
