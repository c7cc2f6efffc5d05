/*
 * Provides typed handles to a queue_stat_row_layout row: an icon, a label, a number and a divider
 * under a LinearLayout root. inflate creates the row and optionally adds it to a parent before
 * calling bind. bind resolves the four children in declaration order and passes them to the
 * private constructor. The class has no other members, so what each view displays is up to its
 * caller.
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
 * Typed view references for queue_stat_row_layout.
 */
public final class QueueStatRowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final TextView numberTextView;

  /**
   * Typed as plain View, so bind accepts whatever view class the layout uses under dividerView and
   * checks only that it is present.
   */
  @NonNull
  public final View dividerView;

  private QueueStatRowLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImageView, @NonNull TextView labelTextView, @NonNull TextView numberTextView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.labelTextView = labelTextView;
    this.numberTextView = numberTextView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QueueStatRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row gets no layout params from a container and must
    // be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QueueStatRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached and adding by hand means attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.queue_stat_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueueStatRowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = rootView.findViewById(id);
      if (numberTextView == null) {
        break missingId;
      }

      // This is the last lookup. If only the divider is missing, id still equals R.id.dividerView
      // when the block is left, and that name goes into the exception.
      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      return new QueueStatRowLayoutBinding((LinearLayout) rootView, iconImageView, labelTextView, numberTextView, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
