/*
 * Wraps item_license_usage_stat, six required views under a LinearLayout root: a user-count
 * TextView, an arrow ImageView, a ProgressBar with its TextView, and two more TextViews for detail
 * and title. inflate creates the tree detached, attaches it only on request, and always finishes
 * in bind. bind looks the six IDs up in field order and stops at the first null, so one ID is
 * reported even when several are missing.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_license_usage_stat.
 */
public final class ItemLicenseUsageStatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numberOfUsersTextView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final ProgressBar usersProgressBar;

  @NonNull
  public final TextView usersProgressTextView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView titleText;

  private ItemLicenseUsageStatBinding(@NonNull LinearLayout rootView, @NonNull TextView numberOfUsersTextView, @NonNull ImageView arrowImageView, @NonNull ProgressBar usersProgressBar, @NonNull TextView usersProgressTextView, @NonNull TextView detailText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.numberOfUsersTextView = numberOfUsersTextView;
    this.arrowImageView = arrowImageView;
    this.usersProgressBar = usersProgressBar;
    this.usersProgressTextView = usersProgressTextView;
    this.detailText = detailText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLicenseUsageStatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLicenseUsageStatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_license_usage_stat, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLicenseUsageStatBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, and a break leaves id at the failing ID for the message
    // below. For example, if arrowImageView is absent, the error names arrowImageView and the
    // later four lookups never run.
    missingId: {
      id = R.id.numberOfUsersTextView;
      TextView numberOfUsersTextView = rootView.findViewById(id);
      if (numberOfUsersTextView == null) {
        break missingId;
      }

      id = R.id.arrowImageView;
      ImageView arrowImageView = rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.usersProgressBar;
      // A view of another type under usersProgressBar throws ClassCastException here instead of
      // reaching the missing-view error.
      ProgressBar usersProgressBar = rootView.findViewById(id);
      if (usersProgressBar == null) {
        break missingId;
      }

      id = R.id.usersProgressTextView;
      TextView usersProgressTextView = rootView.findViewById(id);
      if (usersProgressTextView == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // All six views were found; the root cast still throws ClassCastException if the root is not
      // a LinearLayout.
      return new ItemLicenseUsageStatBinding((LinearLayout) rootView, numberOfUsersTextView, arrowImageView, usersProgressBar, usersProgressTextView, detailText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
