/*
 * Binds the layout_banner_favorite layout: two LinearLayout groups and two TextViews under a
 * LinearLayout root. inflate builds the tree and ends in bind. bind resolves addFavoriteLayout,
 * renameButtonTextView, layoutFavoriteJobName and favoriteJobNameTextView in that order and throws
 * a NullPointerException naming the first one not found. A returned binding therefore exposes all
 * four as non-null final fields.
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
 * Typed view references for layout_banner_favorite.
 */
public final class LayoutBannerFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addFavoriteLayout;

  @NonNull
  public final TextView renameButtonTextView;

  /**
   * Same declared type as addFavoriteLayout, so the two are told apart only by their ids in bind.
   */
  @NonNull
  public final LinearLayout layoutFavoriteJobName;

  @NonNull
  public final TextView favoriteJobNameTextView;

  /**
   * The two LinearLayout and two TextView parameters share types pairwise. The order here must
   * match the order in which bind passes them, or fields would be swapped without any error.
   */
  private LayoutBannerFavoriteBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addFavoriteLayout, @NonNull TextView renameButtonTextView, @NonNull LinearLayout layoutFavoriteJobName, @NonNull TextView favoriteJobNameTextView) {
    this.rootView = rootView;
    this.addFavoriteLayout = addFavoriteLayout;
    this.renameButtonTextView = renameButtonTextView;
    this.layoutFavoriteJobName = layoutFavoriteJobName;
    this.favoriteJobNameTextView = favoriteJobNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_banner_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerFavoriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addFavoriteLayout;
      LinearLayout addFavoriteLayout = rootView.findViewById(id);
      if (addFavoriteLayout == null) {
        break missingId;
      }

      id = R.id.renameButtonTextView;
      TextView renameButtonTextView = rootView.findViewById(id);
      if (renameButtonTextView == null) {
        break missingId;
      }

      id = R.id.layoutFavoriteJobName;
      LinearLayout layoutFavoriteJobName = rootView.findViewById(id);
      if (layoutFavoriteJobName == null) {
        break missingId;
      }

      id = R.id.favoriteJobNameTextView;
      TextView favoriteJobNameTextView = rootView.findViewById(id);
      if (favoriteJobNameTextView == null) {
        break missingId;
      }

      return new LayoutBannerFavoriteBinding((LinearLayout) rootView, addFavoriteLayout, renameButtonTextView, layoutFavoriteJobName, favoriteJobNameTextView);
    }
    // Example: with favoriteJobNameTextView absent, the first three lookups pass, id is left at
    // R.id.favoriteJobNameTextView, and the message ends in id/favoriteJobNameTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
