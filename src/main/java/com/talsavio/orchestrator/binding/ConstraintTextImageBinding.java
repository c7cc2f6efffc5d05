/*
 * Binds constraint_text_image_layout, a ConstraintLayout root holding one label text and one icon
 * image. bind resolves label_text and then label_icon_image, and passes both to the private
 * constructor. A missing view ends bind with a NullPointerException that carries that view's
 * resource name.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class ConstraintTextImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  /**
   * The parameters come in the order label then icon, matching the order bind finds them, while
   * the fields are declared icon first; callers must keep that argument order.
   */
  private ConstraintTextImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelText, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintTextImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching happens below when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.constraint_text_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintTextImageBinding bind(@NonNull View rootView) {
    // Any lookup that returns null breaks to the code after the block with id still set to that
    // lookup's ID.
    int id;
    missingId: {
      id = R.id.label_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.label_icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ConstraintTextImageBinding((ConstraintLayout) rootView, labelText, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
