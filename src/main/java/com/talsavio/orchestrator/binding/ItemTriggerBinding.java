/*
 * Binds the item_trigger layout under its LinearLayout root through eleven lookups: ten plain
 * views plus the root of an included layout. bind checks them one by one and ends with the
 * include's root, which it passes to IncludeTriggerExpandBinding.bind so the nested layout's views
 * are reachable through triggerExpandInclude. Construction happens only after every lookup and the
 * nested bind have returned, so a partly filled instance is never created.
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
 * Typed view references for item_trigger.
 */
public final class ItemTriggerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewHolderRowsContainerLayout rowsTop;

  @NonNull
  public final LinearLayout expandButtonLayout;

  @NonNull
  public final LinearLayout viewTaskButtonLayout;

  @NonNull
  public final TextView labelBottom;

  @NonNull
  public final LinearLayout expandedInfoLayout;

  @NonNull
  public final ImageView expandIconImageView;

  @NonNull
  public final ViewHolderRowsContainerLayout expandedInfoRowLayout;

  @NonNull
  public final TextView triggerErrorTextView;

  @NonNull
  public final TextView labelMiddle;

  @NonNull
  public final LinearLayout expandedLoadingLayout;

  /**
   * A nested binding rather than a View: the included layout's children are reached through this
   * object's own fields.
   */
  @NonNull
  public final IncludeTriggerExpandBinding triggerExpandInclude;

  /**
   * Takes twelve arguments in field order. Swapping two views of the same type would still
   * compile, so the order must match the field list.
   */
  private ItemTriggerBinding(@NonNull LinearLayout rootView, @NonNull ViewHolderRowsContainerLayout rowsTop, @NonNull LinearLayout expandButtonLayout, @NonNull LinearLayout viewTaskButtonLayout, @NonNull TextView labelBottom, @NonNull LinearLayout expandedInfoLayout, @NonNull ImageView expandIconImageView, @NonNull ViewHolderRowsContainerLayout expandedInfoRowLayout, @NonNull TextView triggerErrorTextView, @NonNull TextView labelMiddle, @NonNull LinearLayout expandedLoadingLayout, @NonNull IncludeTriggerExpandBinding triggerExpandInclude) {
    this.rootView = rootView;
    this.rowsTop = rowsTop;
    this.expandButtonLayout = expandButtonLayout;
    this.viewTaskButtonLayout = viewTaskButtonLayout;
    this.labelBottom = labelBottom;
    this.expandedInfoLayout = expandedInfoLayout;
    this.expandIconImageView = expandIconImageView;
    this.expandedInfoRowLayout = expandedInfoRowLayout;
    this.triggerErrorTextView = triggerErrorTextView;
    this.labelMiddle = labelMiddle;
    this.expandedLoadingLayout = expandedLoadingLayout;
    this.triggerExpandInclude = triggerExpandInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTriggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTriggerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the returned root is the item's LinearLayout, which bind casts
    // and keeps.
    View root = inflater.inflate(R.layout.item_trigger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTriggerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which missing view is reported: the first absent id from rowsTop down
      // to triggerExpandInclude wins.
      id = R.id.rowsTop;
      ViewHolderRowsContainerLayout rowsTop = rootView.findViewById(id);
      if (rowsTop == null) {
        break missingId;
      }

      id = R.id.expandButtonLayout;
      LinearLayout expandButtonLayout = rootView.findViewById(id);
      if (expandButtonLayout == null) {
        break missingId;
      }

      id = R.id.viewTaskButtonLayout;
      LinearLayout viewTaskButtonLayout = rootView.findViewById(id);
      if (viewTaskButtonLayout == null) {
        break missingId;
      }

      id = R.id.labelBottom;
      TextView labelBottom = rootView.findViewById(id);
      if (labelBottom == null) {
        break missingId;
      }

      id = R.id.expandedInfoLayout;
      LinearLayout expandedInfoLayout = rootView.findViewById(id);
      if (expandedInfoLayout == null) {
        break missingId;
      }

      id = R.id.expandIconImageView;
      ImageView expandIconImageView = rootView.findViewById(id);
      if (expandIconImageView == null) {
        break missingId;
      }

      id = R.id.expandedInfoRowLayout;
      ViewHolderRowsContainerLayout expandedInfoRowLayout = rootView.findViewById(id);
      if (expandedInfoRowLayout == null) {
        break missingId;
      }

      id = R.id.triggerErrorTextView;
      TextView triggerErrorTextView = rootView.findViewById(id);
      if (triggerErrorTextView == null) {
        break missingId;
      }

      id = R.id.labelMiddle;
      TextView labelMiddle = rootView.findViewById(id);
      if (labelMiddle == null) {
        break missingId;
      }

      id = R.id.expandedLoadingLayout;
      LinearLayout expandedLoadingLayout = rootView.findViewById(id);
      if (expandedLoadingLayout == null) {
        break missingId;
      }

      id = R.id.triggerExpandInclude;
      // The include's root is fetched as a plain View and only checked for null here; what it must
      // contain is left to IncludeTriggerExpandBinding.bind.
      View triggerExpandInclude = rootView.findViewById(id);
      if (triggerExpandInclude == null) {
        break missingId;
      }
      // This call runs before the constructor. If it throws, no ItemTriggerBinding is created, and
      // the exception passes out of this method unchanged, bypassing the missing-id message below.
      IncludeTriggerExpandBinding binding_triggerExpandInclude = IncludeTriggerExpandBinding.bind(triggerExpandInclude);

      return new ItemTriggerBinding((LinearLayout) rootView, rowsTop, expandButtonLayout, viewTaskButtonLayout, labelBottom, expandedInfoLayout, expandIconImageView, expandedInfoRowLayout, triggerErrorTextView, labelMiddle, expandedLoadingLayout, binding_triggerExpandInclude);
    }
    // Reached only through a break, so the message always names one of the eleven ids looked up
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
