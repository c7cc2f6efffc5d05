/*
 * Collects the views of stat_row_layout, all beneath a LinearLayout root: three TextViews for
 * percentage, total and label, an arrow ImageView, a ProgressBar and an inner LinearLayout named
 * rowContainer. bind finds the six children one after another and builds the binding only when all
 * are present. inflate just creates the tree, optionally attaches it, and calls bind. The binding
 * stores references and computes nothing, so relating the percentage text to the progress bar is
 * left to the code that fills the row.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for stat_row_layout.
 */
public final class StatRowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView percentageTextView;

  /**
   * getRoot returns the view bind received, not rowContainer. Code that needs the inner container
   * must use this field.
   */
  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final TextView totalTextView;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final ProgressBar progressBar;

  private StatRowLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView percentageTextView, @NonNull LinearLayout rowContainer, @NonNull TextView totalTextView, @NonNull TextView labelTextView, @NonNull ImageView arrowImageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.percentageTextView = percentageTextView;
    this.rowContainer = rowContainer;
    this.totalTextView = totalTextView;
    this.labelTextView = labelTextView;
    this.arrowImageView = arrowImageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params while the view stays unattached. The manual addView
    // afterwards throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.stat_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatRowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. With percentageTextView and progressBar
      // both missing, the exception names percentageTextView.
      id = R.id.percentageTextView;
      TextView percentageTextView = rootView.findViewById(id);
      if (percentageTextView == null) {
        break missingId;
      }

      id = R.id.rowContainer;
      LinearLayout rowContainer = rootView.findViewById(id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.totalTextView;
      TextView totalTextView = rootView.findViewById(id);
      if (totalTextView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.arrowImageView;
      ImageView arrowImageView = rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // This is the last of six checks. Reaching the constructor means none of the lookups broke
      // out of the block.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The outer cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new StatRowLayoutBinding((LinearLayout) rootView, percentageTextView, rowContainer, totalTextView, labelTextView, arrowImageView, progressBar);
    }
    // getResourceName throws Resources.NotFoundException if the recorded ID has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
