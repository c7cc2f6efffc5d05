/*
 * Gives typed access to the title and subtitle TextViews of the item_whats_new_feature layout,
 * whose root is a LinearLayout. inflate builds and optionally attaches the tree, then delegates to
 * bind, which finds the title first and the subtitle second and stops at the first one missing.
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

/**
 * Typed view references for item_whats_new_feature.
 */
public final class ItemWhatsNewFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView whatsNewTitleTextView;

  @NonNull
  public final TextView whatsNewSubTitleTextView;

  private ItemWhatsNewFeatureBinding(@NonNull LinearLayout rootView, @NonNull TextView whatsNewTitleTextView, @NonNull TextView whatsNewSubTitleTextView) {
    this.rootView = rootView;
    this.whatsNewTitleTextView = whatsNewTitleTextView;
    this.whatsNewSubTitleTextView = whatsNewSubTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhatsNewFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added as the last child of parent, after inflation
   * and before the lookups run.
   */
  @NonNull
  public static ItemWhatsNewFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_whats_new_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhatsNewFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.whatsNewTitleTextView;
      TextView whatsNewTitleTextView = rootView.findViewById(id);
      if (whatsNewTitleTextView == null) {
        break missingId;
      }

      id = R.id.whatsNewSubTitleTextView;
      TextView whatsNewSubTitleTextView = rootView.findViewById(id);
      if (whatsNewSubTitleTextView == null) {
        break missingId;
      }

      // Both lookups have succeeded here. The root cast is the last check, and it fails with
      // ClassCastException rather than the missing-id error if the layout root is not a
      // LinearLayout.
      return new ItemWhatsNewFeatureBinding((LinearLayout) rootView, whatsNewTitleTextView, whatsNewSubTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
