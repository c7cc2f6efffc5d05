/*
 * Gives typed access to the five child views of an item_favorite_process layout, which are two
 * image views, a button and two text views. The inflate overloads create the view, attach it to
 * the parent if asked, and hand it to bind. bind looks each child up in a fixed order and builds
 * the binding only when all five are found, so every field of a constructed instance is non-null;
 * the root must be a LinearLayout.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_favorite_process.
 */
public final class ItemFavoriteProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView favoriteImageView;

  @NonNull
  public final Button runProcessButton;

  @NonNull
  public final TextView processDescriptionTextView;

  @NonNull
  public final TextView processNameTextView;

  @NonNull
  public final ImageView processInteractionIconImageView;

  private ItemFavoriteProcessBinding(@NonNull LinearLayout rootView, @NonNull ImageView favoriteImageView, @NonNull Button runProcessButton, @NonNull TextView processDescriptionTextView, @NonNull TextView processNameTextView, @NonNull ImageView processInteractionIconImageView) {
    this.rootView = rootView;
    this.favoriteImageView = favoriteImageView;
    this.runProcessButton = runProcessButton;
    this.processDescriptionTextView = processDescriptionTextView;
    this.processNameTextView = processNameTextView;
    this.processInteractionIconImageView = processInteractionIconImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_favorite_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteProcessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the constructor's argument order, and the first miss ends the block with id
    // set to that view's id. For example, with the favorite image and the run button present but
    // no description text view, id is R.id.processDescriptionTextView at the break, the exception
    // names that view, and the name text and interaction icon are never searched for.
    missingId: {
      id = R.id.favoriteImageView;
      ImageView favoriteImageView = rootView.findViewById(id);
      if (favoriteImageView == null) {
        break missingId;
      }

      id = R.id.runProcessButton;
      // The result is assigned to Button, so a view with this id but of another type ends in a
      // ClassCastException instead of the missing-view message.
      Button runProcessButton = rootView.findViewById(id);
      if (runProcessButton == null) {
        break missingId;
      }

      id = R.id.processDescriptionTextView;
      TextView processDescriptionTextView = rootView.findViewById(id);
      if (processDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.processNameTextView;
      TextView processNameTextView = rootView.findViewById(id);
      if (processNameTextView == null) {
        break missingId;
      }

      id = R.id.processInteractionIconImageView;
      ImageView processInteractionIconImageView = rootView.findViewById(id);
      if (processInteractionIconImageView == null) {
        break missingId;
      }

      return new ItemFavoriteProcessBinding((LinearLayout) rootView, favoriteImageView, runProcessButton, processDescriptionTextView, processNameTextView, processInteractionIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
