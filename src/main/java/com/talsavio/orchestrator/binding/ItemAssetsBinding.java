/*
 * Creates or wraps an asset row holding name, type and value texts plus a card view. inflate
 * builds the layout detached, adds it to the parent only when asked, then hands the row root to
 * bind. bind looks up the four children in order (name, type, card, value) and stops at the first
 * absent one, throwing with its resource name. Only when all four are found does it build the
 * binding over the LinearLayout root.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_assets.
 */
public final class ItemAssetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assetNameTextView;

  @NonNull
  public final TextView assetTypeTextView;

  @NonNull
  public final CardView assetCardView;

  @NonNull
  public final TextView assetValueTextView;

  private ItemAssetsBinding(@NonNull LinearLayout rootView, @NonNull TextView assetNameTextView, @NonNull TextView assetTypeTextView, @NonNull CardView assetCardView, @NonNull TextView assetValueTextView) {
    this.rootView = rootView;
    this.assetNameTextView = assetNameTextView;
    this.assetTypeTextView = assetTypeTextView;
    this.assetCardView = assetCardView;
    this.assetValueTextView = assetValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater take layout params from the
    // parent without adding the row; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.item_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetsBinding bind(@NonNull View rootView) {
    int id;
    // If both the type text and the value text are missing, the message names the type text,
    // because it is checked first.
    missingId: {
      id = R.id.assetNameTextView;
      TextView assetNameTextView = rootView.findViewById(id);
      if (assetNameTextView == null) {
        break missingId;
      }

      id = R.id.assetTypeTextView;
      TextView assetTypeTextView = rootView.findViewById(id);
      if (assetTypeTextView == null) {
        break missingId;
      }

      id = R.id.assetCardView;
      CardView assetCardView = rootView.findViewById(id);
      if (assetCardView == null) {
        break missingId;
      }

      id = R.id.assetValueTextView;
      TextView assetValueTextView = rootView.findViewById(id);
      if (assetValueTextView == null) {
        break missingId;
      }

      return new ItemAssetsBinding((LinearLayout) rootView, assetNameTextView, assetTypeTextView, assetCardView, assetValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
