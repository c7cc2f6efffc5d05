/*
 * Binds one required header TextView under a LinearLayout root. Callers get a binding from bind on
 * an existing root, or from inflate, which builds the layout detached, adds it to parent only on
 * request and then binds it. The constructor is private, so these static methods are the only way
 * in.
 */
package com.talsavio.orchestrator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_saved_url.
 */
public final class ItemSavedUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView savedUrlHeaderTextView;

  private ItemSavedUrlBinding(@NonNull LinearLayout rootView, @NonNull TextView savedUrlHeaderTextView) {
    this.rootView = rootView;
    this.savedUrlHeaderTextView = savedUrlHeaderTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavedUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the returned root is unattached and lacks
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSavedUrlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_saved_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedUrlBinding bind(@NonNull View rootView) {
    // The labeled block lets a failed lookup skip the constructor and fall through to the throw
    // with id still set to the missing child's ID.
    int id;
    missingId: {
      id = R.id.savedUrlHeaderTextView;
      TextView savedUrlHeaderTextView = rootView.findViewById(id);
      if (savedUrlHeaderTextView == null) {
        break missingId;
      }

      return new ItemSavedUrlBinding((LinearLayout) rootView, savedUrlHeaderTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
