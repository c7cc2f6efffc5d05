/*
 * Binds the item_detail_process_info card, a CardView with a description row and a name text.
 * inflate builds the layout and hands it to bind, which looks up processDescriptionLayout,
 * processDescriptionTextView and processNameTextView in that order and throws on the first one
 * missing. The constructor's parameter names differ from the fields, but each field holds the view
 * found under the id of its own name.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemDetailProcessInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout processDescriptionLayout;

  @NonNull
  public final TextView processDescriptionTextView;

  @NonNull
  public final TextView processNameTextView;

  private ItemDetailProcessInfoBinding(@NonNull CardView rootView, @NonNull LinearLayout infoRow,
      @NonNull TextView infoTitle, @NonNull TextView infoValue) {
    this.rootView = rootView;
    this.processDescriptionLayout = infoRow;
    this.processDescriptionTextView = infoTitle;
    this.processNameTextView = infoValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailProcessInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_detail_process_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailProcessInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw, and id then names it, for example
    // R.id.processNameTextView when only the last child is absent.
    missingId: {
      id = R.id.processDescriptionLayout;
      LinearLayout infoRow = rootView.findViewById(id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.processDescriptionTextView;
      TextView infoTitle = rootView.findViewById(id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.processNameTextView;
      TextView infoValue = rootView.findViewById(id);
      if (infoValue == null) {
        break missingId;
      }

      // The root must be a CardView; otherwise the cast throws ClassCastException.
      return new ItemDetailProcessInfoBinding((CardView) rootView, infoRow, infoTitle, infoValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
