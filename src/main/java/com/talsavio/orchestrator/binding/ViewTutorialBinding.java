/*
 * Binds view_tutorial, a LinearLayout root with one ImageView, dotImageView. With a single lookup,
 * bind either returns the binding or throws naming that ID. inflate creates the view, optionally
 * attaches it to the parent, and delegates to bind.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for view_tutorial.
 */
public final class ViewTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dotImageView;

  private ViewTutorialBinding(@NonNull LinearLayout rootView, @NonNull ImageView dotImageView) {
    this.rootView = rootView;
    this.dotImageView = dotImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is added to parent before bind runs. A missing dotImageView therefore throws after
    // the view has already joined the parent.
    View root = inflater.inflate(R.layout.view_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dotImageView;
      ImageView dotImageView = rootView.findViewById(id);
      if (dotImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ViewTutorialBinding((LinearLayout) rootView, dotImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
