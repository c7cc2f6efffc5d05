/*
 * Binds a number-entry row: a LinearLayout root with a title, a sub-text view, an edit field and a
 * second view found under the ID title. inflate creates the tree, may attach it, and delegates to
 * bind. bind requires all four children, checking them in a fixed order, and throws
 * NullPointerException naming the first ID not found.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_detail_input_number.
 */
public final class ItemDetailInputNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView valueSubTextTextView;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView title;

  private ItemDetailInputNumberBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull TextView valueSubTextTextView, @NonNull EditText input, @NonNull TextView title) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.valueSubTextTextView = valueSubTextTextView;
    this.input = input;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailInputNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailInputNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed through, so the inflater returns the row root for bind.
    // Attaching happens below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_detail_input_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailInputNumberBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If titleTextView and valueSubTextTextView are found but input
    // is not, the message names input and title is never looked up.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueSubTextTextView;
      TextView valueSubTextTextView = rootView.findViewById(id);
      if (valueSubTextTextView == null) {
        break missingId;
      }

      id = R.id.input;
      // The edit field must be an EditText or a subclass; any other view with this ID throws
      // ClassCastException on assignment.
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      // Looked up separately from titleTextView; both IDs must exist even though each resolves to
      // a TextView.
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Built only when all four lookups succeed. The root must be a LinearLayout, or the cast
      // throws.
      return new ItemDetailInputNumberBinding((LinearLayout) rootView, titleTextView, valueSubTextTextView, input, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
