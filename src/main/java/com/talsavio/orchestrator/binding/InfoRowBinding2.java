/*
 * Binds an info row whose root is a LinearLayout; there is no inflate method, so callers pass an
 * already built view to bind. The row needs the infoSubtitleText, infoTitleText and icon children,
 * which are found in that order. The actions field is the root itself, so getRoot and actions
 * return the same view.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class InfoRowBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private InfoRowBinding2(@NonNull LinearLayout rootView, @NonNull TextView subtitleText,
      @NonNull TextView titleText, @NonNull ImageView icon, @NonNull LinearLayout actions) {
    this.rootView = rootView;
    this.actions = actions;
    this.icon = icon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding2 bind(@NonNull View rootView) {
    // id is updated before each lookup, so the exception thrown after the block names the first of
    // the three ids not found, for example R.id.icon when both texts exist but no icon does.
    int id;
    missingId: {
      id = R.id.infoSubtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.infoTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The root layout itself doubles as the actions container.
      LinearLayout actions = (LinearLayout) rootView;

      return new InfoRowBinding2((LinearLayout) rootView, subtitleText, titleText, icon, actions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
