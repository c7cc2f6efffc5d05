/*
 * Binds the twelve required children of a LinearLayout list-item root into public final fields.
 * Either inflate overload builds the layout detached from parent, attaches it by hand when asked,
 * and passes the root to bind. bind resolves each child by ID in a fixed order inside a labeled
 * block and builds the binding only when all are found. A missing child ends the block early and
 * becomes a NullPointerException naming that child's resource.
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
 * Typed view references for item_favorite_job.
 */
public final class ItemFavoriteJobBinding implements ViewBinding {
  /**
   * The inflated or supplied view, kept only so getRoot can return it; it is the same object bind
   * received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView jobNameTextView;

  @NonNull
  public final ImageView processInteractionIconImageView;

  @NonNull
  public final TextView processTextView;

  @NonNull
  public final TextView parametersTextView;

  /**
   * errorLayout is found by its own ID. It is distinct from rootView unless the layout gives the
   * root that ID, because findViewById also tests the view it is called on.
   */
  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ImageView favoriteImageView;

  @NonNull
  public final ImageView optionsImageView;

  @NonNull
  public final Button runJobButton;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView robotsTextView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView jobIconImageView;

  private ItemFavoriteJobBinding(@NonNull LinearLayout rootView, @NonNull TextView jobNameTextView, @NonNull ImageView processInteractionIconImageView, @NonNull TextView processTextView, @NonNull TextView parametersTextView, @NonNull LinearLayout errorLayout, @NonNull ImageView favoriteImageView, @NonNull ImageView optionsImageView, @NonNull Button runJobButton, @NonNull TextView detailText, @NonNull TextView robotsTextView, @NonNull TextView subtitleText, @NonNull ImageView jobIconImageView) {
    this.rootView = rootView;
    this.jobNameTextView = jobNameTextView;
    this.processInteractionIconImageView = processInteractionIconImageView;
    this.processTextView = processTextView;
    this.parametersTextView = parametersTextView;
    this.errorLayout = errorLayout;
    this.favoriteImageView = favoriteImageView;
    this.optionsImageView = optionsImageView;
    this.runJobButton = runJobButton;
    this.detailText = detailText;
    this.robotsTextView = robotsTextView;
    this.subtitleText = subtitleText;
    this.jobIconImageView = jobIconImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteJobBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes from the XML are dropped and default params apply once something adds it to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteJobBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_favorite_job, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so a null parent is allowed only when attachToParent is
      // false; otherwise this throws NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteJobBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the first child
    // found missing. For example, if only runJobButton is absent, the seven lookups before it
    // succeed and the error names runJobButton.
    int id;
    missingId: {
      id = R.id.jobNameTextView;
      TextView jobNameTextView = rootView.findViewById(id);
      if (jobNameTextView == null) {
        break missingId;
      }

      id = R.id.processInteractionIconImageView;
      ImageView processInteractionIconImageView = rootView.findViewById(id);
      if (processInteractionIconImageView == null) {
        break missingId;
      }

      id = R.id.processTextView;
      TextView processTextView = rootView.findViewById(id);
      if (processTextView == null) {
        break missingId;
      }

      id = R.id.parametersTextView;
      TextView parametersTextView = rootView.findViewById(id);
      if (parametersTextView == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.favoriteImageView;
      ImageView favoriteImageView = rootView.findViewById(id);
      if (favoriteImageView == null) {
        break missingId;
      }

      id = R.id.optionsImageView;
      ImageView optionsImageView = rootView.findViewById(id);
      if (optionsImageView == null) {
        break missingId;
      }

      id = R.id.runJobButton;
      Button runJobButton = rootView.findViewById(id);
      if (runJobButton == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.robotsTextView;
      TextView robotsTextView = rootView.findViewById(id);
      if (robotsTextView == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.jobIconImageView;
      ImageView jobIconImageView = rootView.findViewById(id);
      if (jobIconImageView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root that is not one throws
      // ClassCastException here even when every child was found.
      return new ItemFavoriteJobBinding((LinearLayout) rootView, jobNameTextView, processInteractionIconImageView, processTextView, parametersTextView, errorLayout, favoriteImageView, optionsImageView, runJobButton, detailText, robotsTextView, subtitleText, jobIconImageView);
    }
    // The label and this local share the name missingId, which Java allows because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
