/*
 * Wraps an item_favorite_jobs_header layout, exposing its subtitle text view and the text view
 * named for the favorite jobs count. bind searches for the subtitle first and the count view
 * second, and builds the binding only when both exist; the inflate overloads just create the view
 * and pass it on.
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
 * Typed view references for item_favorite_jobs_header.
 */
public final class ItemFavoriteJobsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView favJobsCountTextView;

  private ItemFavoriteJobsHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitleText, @NonNull TextView favJobsCountTextView) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.favJobsCountTextView = favJobsCountTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteJobsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteJobsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_favorite_jobs_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteJobsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only after the subtitle was found, so a failure here names the count view: id is
      // reassigned before the lookup, and the break leaves it holding R.id.favJobsCountTextView
      // for the message built below.
      id = R.id.favJobsCountTextView;
      TextView favJobsCountTextView = rootView.findViewById(id);
      if (favJobsCountTextView == null) {
        break missingId;
      }

      return new ItemFavoriteJobsHeaderBinding((LinearLayout) rootView, subtitleText, favJobsCountTextView);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the view rather than giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
