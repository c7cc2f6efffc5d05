/*
 * Wraps one inflated row layout, rooted at a LinearLayout, and holds typed references to its two
 * text views and its arrow image. inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, and then hands the root to bind. bind looks up each child by ID
 * and builds the object only when all three are found. Otherwise it throws NullPointerException
 * naming the first ID it could not find.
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
 * Typed view references for item_detail_button_with_subtitle.
 */
public final class ItemDetailButtonWithSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView arrowImageView;

  private ItemDetailButtonWithSubtitleBinding(@NonNull LinearLayout rootView, @NonNull TextView subTitleTextView, @NonNull TextView titleTextView, @NonNull ImageView arrowImageView) {
    this.rootView = rootView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.arrowImageView = arrowImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailButtonWithSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root gets no layout params from any
    // parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailButtonWithSubtitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is given parent but told not to attach, so it returns the row root itself and
    // parent only supplies layout params. Attaching is then done by hand once; a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.item_detail_button_with_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailButtonWithSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the lookup that failed. If
    // subTitleTextView is found but titleTextView is not, the message names titleTextView and
    // arrowImageView is never checked.
    missingId: {
      id = R.id.subTitleTextView;
      // The generic findViewById result is cast to TextView on assignment, so a view with this ID
      // but another type throws ClassCastException rather than breaking out.
      TextView subTitleTextView = rootView.findViewById(id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.arrowImageView;
      ImageView arrowImageView = rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a LinearLayout makes this
      // cast throw ClassCastException.
      return new ItemDetailButtonWithSubtitleBinding((LinearLayout) rootView, subTitleTextView, titleTextView, arrowImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
