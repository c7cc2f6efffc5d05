/*
 * Binds two_text_layout, a LinearLayout holding a subtitle and a title text. inflate builds the
 * view and calls bind. bind looks up subtitle_text before title_text and returns an instance only
 * when both were found. Otherwise it throws a NullPointerException carrying the resource name of
 * the first missing ID.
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

public final class TwoTextBinding implements ViewBinding {
  private final @NonNull LinearLayout rootView;

  public final @NonNull TextView subtitleText;

  public final @NonNull TextView titleText;

  private TwoTextBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull TwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to parent only when attachToParent is true, so that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.two_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The subtitle is checked first, so a layout that lacks both views reports subtitle_text.
   */
  public static @NonNull TwoTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; the arguments follow the constructor's
      // subtitle-then-title order.
      return new TwoTextBinding((LinearLayout) rootView, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
