/*
 * Gives typed access to the three text views and two image views of an item_folder_select layout.
 * Both inflate overloads end in bind, and bind can also take a view inflated elsewhere. It
 * searches the five children in the order the constructor takes them and only then builds the
 * binding, so no field of an instance is ever null. The root must be a LinearLayout.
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
 * Typed view references for item_folder_select.
 */
public final class ItemFolderSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView folderNameTextView;

  @NonNull
  public final TextView currentSelectedTextView;

  @NonNull
  public final TextView switchButtonTextView;

  @NonNull
  public final ImageView folderImageView;

  @NonNull
  public final ImageView arrowImageView;

  private ItemFolderSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView folderNameTextView, @NonNull TextView currentSelectedTextView, @NonNull TextView switchButtonTextView, @NonNull ImageView folderImageView, @NonNull ImageView arrowImageView) {
    this.rootView = rootView;
    this.folderNameTextView = folderNameTextView;
    this.currentSelectedTextView = currentSelectedTextView;
    this.switchButtonTextView = switchButtonTextView;
    this.folderImageView = folderImageView;
    this.arrowImageView = arrowImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_folder_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderSelectBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a single exit for every missing child: each check breaks out with id
    // still set to the id just searched. With all three text views present but no folder image
    // view, id is R.id.folderImageView at the break, the message ends with its resource name, and
    // the arrow image view is never searched for.
    missingId: {
      id = R.id.folderNameTextView;
      TextView folderNameTextView = rootView.findViewById(id);
      if (folderNameTextView == null) {
        break missingId;
      }

      id = R.id.currentSelectedTextView;
      TextView currentSelectedTextView = rootView.findViewById(id);
      if (currentSelectedTextView == null) {
        break missingId;
      }

      id = R.id.switchButtonTextView;
      TextView switchButtonTextView = rootView.findViewById(id);
      if (switchButtonTextView == null) {
        break missingId;
      }

      id = R.id.folderImageView;
      ImageView folderImageView = rootView.findViewById(id);
      if (folderImageView == null) {
        break missingId;
      }

      id = R.id.arrowImageView;
      ImageView arrowImageView = rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      return new ItemFolderSelectBinding((LinearLayout) rootView, folderNameTextView, currentSelectedTextView, switchButtonTextView, folderImageView, arrowImageView);
    }
    // A missing child surfaces here as a NullPointerException rather than as a null field, so a
    // binding that is returned always has all five views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
