/*
 * Binds a CardView holding a LinearLayout with title and subtitle texts. inflate builds
 * two_text_card and hands its root to bind. bind requires card_content_layout, card_title and
 * card_subtitle in that order, and throws naming the first one it cannot find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class TwoTextCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private TwoTextCardBinding(@NonNull CardView rootView, @NonNull LinearLayout contentLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card itself rather than the parent, while the parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.two_text_card, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextCardBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so the first missing view can be named.
    int id;
    // A break leaves id on the absent ID for the message; all three lookups must succeed to reach
    // the return.
    missingId: {
      id = R.id.card_content_layout;
      LinearLayout contentLayout = rootView.findViewById(R.id.card_content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView titleText = rootView.findViewById(R.id.card_title);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.card_subtitle;
      TextView subtitleText = rootView.findViewById(R.id.card_subtitle);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a CardView for this cast, or it throws ClassCastException.
      return new TwoTextCardBinding((CardView) rootView, contentLayout, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
