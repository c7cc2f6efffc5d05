/*
 * Creates or wraps an appearance-setting row made of a title text and a check image. Either
 * inflate overload inflates the layout without attaching it, optionally adds it to the parent,
 * then passes the new root to bind. bind looks up the title before the image and throws naming the
 * first absent id. getRoot returns the LinearLayout the binding was built from.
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
 * Typed view references for item_appearance_setting.
 */
public final class ItemAppearanceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView checkImageView;

  private ItemAppearanceSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull ImageView checkImageView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.checkImageView = checkImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppearanceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the row gets no parent layout params until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppearanceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is handled below rather than here, so bind receives the inflated row itself,
    // not the parent; when attaching, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_appearance_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppearanceSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.checkImageView;
      ImageView checkImageView = rootView.findViewById(id);
      if (checkImageView == null) {
        break missingId;
      }

      return new ItemAppearanceSettingBinding((LinearLayout) rootView, titleTextView, checkImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
