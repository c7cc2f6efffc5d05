/*
 * Binds the rows_card layout, a CardView with title, badge, image and footer views plus two
 * ViewHolderRowsContainerLayout views, to typed fields. inflate loads the layout detached, adds it
 * to the parent only when asked and hands the root to bind. bind looks up nine views by ID in a
 * fixed order. It either returns a binding holding all of them or throws a NullPointerException
 * naming the first missing ID.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.ViewHolderRowsContainerLayout;

public final class RowsCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout footerFrame;

  @NonNull
  public final TextView badgeText;

  /**
   * Bound from the ID rowsContainer.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * leftRows and rightRows share a type, so in the constructor call they are told apart only by
   * position.
   */
  @NonNull
  public final ViewHolderRowsContainerLayout leftRows;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ViewHolderRowsContainerLayout rightRows;

  /**
   * Bound from rowsFooterText; titleText likewise comes from rowsTitleText.
   */
  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow bind's lookup order, not the field order. Besides the two rows layouts,
   * three TextViews and two FrameLayouts share types, so a reordered argument list would compile
   * and bind the wrong views.
   */
  private RowsCardBinding(@NonNull CardView rootView, @NonNull RelativeLayout container,
      @NonNull TextView badgeText, @NonNull ViewHolderRowsContainerLayout leftRows,
      @NonNull FrameLayout leftFrame, @NonNull ImageView image,
      @NonNull ViewHolderRowsContainerLayout rightRows, @NonNull TextView footerText,
      @NonNull FrameLayout footerFrame, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.footerFrame = footerFrame;
    this.badgeText = badgeText;
    this.container = container;
    this.leftRows = leftRows;
    this.leftFrame = leftFrame;
    this.image = image;
    this.rightRows = rightRows;
    this.footerText = footerText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false applies its layout params without attaching, so the result
    // is the CardView root that bind expects.
    View root = inflater.inflate(R.layout.rows_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowsCardBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For instance, if image and footerFrame are both missing, the
    // break at image fires first and the message names image.
    missingId: {
      id = R.id.rowsContainer;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.badgeText;
      TextView badgeText = rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.left_rows;
      ViewHolderRowsContainerLayout leftRows = rootView.findViewById(id);
      if (leftRows == null) {
        break missingId;
      }

      id = R.id.leftFrame;
      FrameLayout leftFrame = rootView.findViewById(id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.right_rows;
      ViewHolderRowsContainerLayout rightRows = rootView.findViewById(id);
      if (rightRows == null) {
        break missingId;
      }

      id = R.id.rowsFooterText;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footerFrame;
      FrameLayout footerFrame = rootView.findViewById(id);
      if (footerFrame == null) {
        break missingId;
      }

      id = R.id.rowsTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Requires a CardView root; any other root type throws ClassCastException here.
      return new RowsCardBinding((CardView) rootView, container, badgeText, leftRows, leftFrame,
          image, rightRows, footerText, footerFrame, titleText);
    }
    // Only reached via a break; id then holds the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
