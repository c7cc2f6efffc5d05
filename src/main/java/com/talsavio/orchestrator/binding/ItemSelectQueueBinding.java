/*
 * Wraps an item_select_queue card and its two text views in fields, so callers use them without
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind finds both
 * children, casts the root to CardView and throws if either child is absent. A caller that already
 * holds the view tree can call bind directly.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemSelectQueueBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView queueNameTextView;

  private ItemSelectQueueBinding(@NonNull CardView rootView, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    // subtitleText gets the view that bind finds under R.id.queueNameTextView, and
    // queueNameTextView gets the one found under R.id.queueProcessTextView.
    this.subtitleText = subtitleText;
    this.queueNameTextView = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the root take layout params from
    // the parent without being added to it. The add happens next only when asked, and then the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_select_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectQueueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.queueNameTextView;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.queueProcessTextView;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemSelectQueueBinding((CardView) rootView, subtitleText, titleText);
    }
    // Only a break reaches this line, so id still holds the lookup that failed and the message
    // names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
