/*
 * Resolves one image view and two text views from an inflated LinearLayout root and exposes them
 * as final fields. bind checks the three IDs in order and throws a NullPointerException naming the
 * first absent one. Nothing is inflated here, so the caller does the inflation.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_tutorial_slide.
 */
public final class FragmentTutorialSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView slideImageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private FragmentTutorialSlideBinding(@NonNull LinearLayout rootView, @NonNull ImageView slideImageView, @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.slideImageView = slideImageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialSlideBinding bind(@NonNull View rootView) {
    int id;
    // A break lands on the throw below with id left at the ID just searched. For example, the
    // message ends in id/titleText when only the title is absent.
    missingId: {
      id = R.id.slideImageView;
      ImageView slideImageView = rootView.findViewById(id);
      if (slideImageView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The LinearLayout cast is the one check not done by ID, and any other root type throws
      // ClassCastException.
      return new FragmentTutorialSlideBinding((LinearLayout) rootView, slideImageView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
