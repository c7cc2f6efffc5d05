/*
 * Binds a RelativeLayout list item with an icon and three text views. inflate creates
 * icon_three_text_item and passes its root to bind. bind requires item_icon, item_title,
 * item_subtitle and detail_text in that order, and throws naming the first one it cannot find, so
 * a layout missing both item_title and detail_text reports item_title.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class IconThreeTextItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  private IconThreeTextItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconThreeTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the item root itself and still sizes it with
    // the parent's layout params. Attaching happens only below, on request.
    View root = inflater.inflate(R.layout.icon_three_text_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconThreeTextItemBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so the first missing view can be named.
    int id;
    // Setting id before each search means a break carries the absent ID to the throw, while
    // success returns directly from the block.
    missingId: {
      id = R.id.item_icon;
      ImageView iconView = rootView.findViewById(R.id.item_icon);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView titleText = rootView.findViewById(R.id.item_title);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_subtitle;
      TextView subtitleText = rootView.findViewById(R.id.item_subtitle);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = rootView.findViewById(R.id.detail_text);
      if (detailText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast, or it throws ClassCastException.
      return new IconThreeTextItemBinding((RelativeLayout) rootView, iconView, titleText,
          subtitleText, detailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
