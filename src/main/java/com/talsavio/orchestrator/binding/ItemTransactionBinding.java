/*
 * Maps the item_transaction layout onto eight typed fields under a LinearLayout root: three
 * TextViews, two LinearLayouts, two ViewHolderRowsContainerLayout containers and an ImageView.
 * inflate creates the tree and hands it to bind, which resolves the children one at a time in
 * field order and constructs the binding only when none is missing. Fields are final and set once
 * in the private constructor, so a binding always points at the views it was built with.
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
import com.talsavio.orchestrator.presentation.ui.views.ViewHolderRowsContainerLayout;

/**
 * Typed view references for item_transaction.
 */
public final class ItemTransactionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
   * than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView priorityTextView;

  @NonNull
  public final TextView deadlineTimeTextView;

  @NonNull
  public final LinearLayout deadlineRowLayout;

  @NonNull
  public final ViewHolderRowsContainerLayout leftRows;

  @NonNull
  public final ViewHolderRowsContainerLayout expandedInfoRowLayout;

  @NonNull
  public final ImageView expandIconImageView;

  @NonNull
  public final LinearLayout shareButtonLayout;

  /**
   * Private so that instances come only from bind, which passes in only views it has found and
   * checked for null.
   */
  private ItemTransactionBinding(@NonNull LinearLayout rootView, @NonNull TextView statusTextView, @NonNull TextView priorityTextView, @NonNull TextView deadlineTimeTextView, @NonNull LinearLayout deadlineRowLayout, @NonNull ViewHolderRowsContainerLayout leftRows, @NonNull ViewHolderRowsContainerLayout expandedInfoRowLayout, @NonNull ImageView expandIconImageView, @NonNull LinearLayout shareButtonLayout) {
    this.rootView = rootView;
    this.statusTextView = statusTextView;
    this.priorityTextView = priorityTextView;
    this.deadlineTimeTextView = deadlineTimeTextView;
    this.deadlineRowLayout = deadlineRowLayout;
    this.leftRows = leftRows;
    this.expandedInfoRowLayout = expandedInfoRowLayout;
    this.expandIconImageView = expandIconImageView;
    this.shareButtonLayout = shareButtonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag keeps the result of inflate equal to the item root. If the inflater attached
    // instead, it would return parent, and the cast in bind would apply to the wrong view.
    View root = inflater.inflate(R.layout.item_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.statusTextView;
      TextView statusTextView = rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.priorityTextView;
      TextView priorityTextView = rootView.findViewById(id);
      if (priorityTextView == null) {
        break missingId;
      }

      id = R.id.deadlineTimeTextView;
      TextView deadlineTimeTextView = rootView.findViewById(id);
      if (deadlineTimeTextView == null) {
        break missingId;
      }

      id = R.id.deadlineRowLayout;
      LinearLayout deadlineRowLayout = rootView.findViewById(id);
      if (deadlineRowLayout == null) {
        break missingId;
      }

      id = R.id.leftRows;
      // findViewById returns the view typed by the assignment. If the leftRows id belongs to a
      // view of another class, this line throws ClassCastException rather than reaching the null
      // check.
      ViewHolderRowsContainerLayout leftRows = rootView.findViewById(id);
      if (leftRows == null) {
        break missingId;
      }

      id = R.id.expandedInfoRowLayout;
      ViewHolderRowsContainerLayout expandedInfoRowLayout = rootView.findViewById(id);
      if (expandedInfoRowLayout == null) {
        break missingId;
      }

      id = R.id.expandIconImageView;
      ImageView expandIconImageView = rootView.findViewById(id);
      if (expandIconImageView == null) {
        break missingId;
      }

      id = R.id.shareButtonLayout;
      LinearLayout shareButtonLayout = rootView.findViewById(id);
      if (shareButtonLayout == null) {
        break missingId;
      }

      return new ItemTransactionBinding((LinearLayout) rootView, statusTextView, priorityTextView, deadlineTimeTextView, deadlineRowLayout, leftRows, expandedInfoRowLayout, expandIconImageView, shareButtonLayout);
    }
    // Only the first missing child in lookup order is reported. For instance, a layout lacking
    // both priorityTextView and shareButtonLayout yields a message naming priorityTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
