/*
 * Wraps an item_folder_search layout, exposing its icon image view and three text views. Views
 * come from the inflate overloads, which create the layout and call bind, or are passed to bind
 * directly. bind checks the four children in order and casts the root to LinearLayout.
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
 * Typed view references for item_folder_search.
 */
public final class ItemFolderSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView folderNameTextView;

  @NonNull
  public final TextView folderPathTextView;

  private ItemFolderSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView detailText, @NonNull TextView folderNameTextView, @NonNull TextView folderPathTextView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.detailText = detailText;
    this.folderNameTextView = folderNameTextView;
    this.folderPathTextView = folderPathTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root itself, which bind needs.
    // Attaching is left to addView, which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_folder_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves it naming the first missing child.
    // For example, if the icon and detail text exist but the folder name view does not, id is
    // R.id.folderNameTextView when the block ends, and the folder path view is never searched for.
    missingId: {
      id = R.id.iconView;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.folderNameTextView;
      TextView folderNameTextView = rootView.findViewById(id);
      if (folderNameTextView == null) {
        break missingId;
      }

      id = R.id.folderPathTextView;
      TextView folderPathTextView = rootView.findViewById(id);
      if (folderPathTextView == null) {
        break missingId;
      }

      return new ItemFolderSearchBinding((LinearLayout) rootView, iconView, detailText, folderNameTextView, folderPathTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
