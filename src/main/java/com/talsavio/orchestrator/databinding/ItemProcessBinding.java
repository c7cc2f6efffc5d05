/*
 * Binds six required children of a LinearLayout root into public fields for a process list item.
 * The inflate overloads build the layout detached, optionally attach it, and defer to bind. bind
 * looks the children up in declaration order and stops at the first one missing. The binding holds
 * references only and sets no text, listeners or state.
 */
package com.talsavio.orchestrator.databinding;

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
 * Typed view references for item_process.
 */
public final class ItemProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView processDescriptionTextView;

  @NonNull
  public final Button favoriteButton;

  @NonNull
  public final TextView processEnvironmentTextView;

  @NonNull
  public final TextView processNameTextView;

  @NonNull
  public final ImageView processInteractionIconImageView;

  /**
   * rootLayout is found by ID like the other children. Because findViewById also matches the view
   * it is called on, it is the same object as rootView if the root carries this ID, and a nested
   * layout otherwise.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ItemProcessBinding(@NonNull LinearLayout rootView, @NonNull TextView processDescriptionTextView, @NonNull Button favoriteButton, @NonNull TextView processEnvironmentTextView, @NonNull TextView processNameTextView, @NonNull ImageView processInteractionIconImageView, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.processDescriptionTextView = processDescriptionTextView;
    this.favoriteButton = favoriteButton;
    this.processEnvironmentTextView = processEnvironmentTextView;
    this.processNameTextView = processNameTextView;
    this.processInteractionIconImageView = processInteractionIconImageView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_process, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so callers passing true must also pass a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProcessBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the shared error path reports the one that failed.
    // For example, with processNameTextView missing, the first three lookups succeed and the
    // message names processNameTextView.
    int id;
    missingId: {
      id = R.id.processDescriptionTextView;
      TextView processDescriptionTextView = rootView.findViewById(id);
      if (processDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      Button favoriteButton = rootView.findViewById(id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.processEnvironmentTextView;
      TextView processEnvironmentTextView = rootView.findViewById(id);
      if (processEnvironmentTextView == null) {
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

      id = R.id.rootLayout;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      // Every lookup has succeeded by here; only the root cast can still fail, with
      // ClassCastException if rootView is not a LinearLayout.
      return new ItemProcessBinding((LinearLayout) rootView, processDescriptionTextView, favoriteButton, processEnvironmentTextView, processNameTextView, processInteractionIconImageView, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
