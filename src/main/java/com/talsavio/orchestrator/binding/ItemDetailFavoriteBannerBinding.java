/*
 * Binds a banner row whose LinearLayout root holds a text view and an image. inflate builds the
 * tree from the layout resource, may attach it to a parent, and passes the root to bind. bind
 * finds both children by ID and returns the binding, or throws NullPointerException carrying the
 * resource name of the first ID not found.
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
 * Typed view references for item_detail_favorite_banner.
 */
public final class ItemDetailFavoriteBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView favoriteBannerTextView;

  @NonNull
  public final ImageView favoriteImageView;

  private ItemDetailFavoriteBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView favoriteBannerTextView, @NonNull ImageView favoriteImageView) {
    this.rootView = rootView;
    this.favoriteBannerTextView = favoriteBannerTextView;
    this.favoriteImageView = favoriteImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailFavoriteBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so layout params from a parent are not applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailFavoriteBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is created without being attached so that bind receives it rather than parent. When
    // attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_detail_favorite_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailFavoriteBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first. If favoriteBannerTextView exists but
    // favoriteImageView does not, id holds favoriteImageView when the block is left.
    missingId: {
      id = R.id.favoriteBannerTextView;
      TextView favoriteBannerTextView = rootView.findViewById(id);
      if (favoriteBannerTextView == null) {
        break missingId;
      }

      id = R.id.favoriteImageView;
      // A view with this ID that is not an ImageView fails the cast on assignment with
      // ClassCastException.
      ImageView favoriteImageView = rootView.findViewById(id);
      if (favoriteImageView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemDetailFavoriteBannerBinding((LinearLayout) rootView, favoriteBannerTextView, favoriteImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
