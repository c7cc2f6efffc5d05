/*
 * Wraps an already inflated view whose root is a NestedScrollView and resolves a TextView and a
 * RecyclerView under it. The private constructor only stores references, so bind is the one way
 * in. It looks each ID up once, stops at the first miss and throws with that ID's resource name.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed handles to a scrolling screen holding a list and an empty-state text. Both are required.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView settingsRecyclerView;

  @NonNull
  public final TextView copyrightTextView;

  /**
   * The parameter order is TextView then RecyclerView, the reverse of the field order, and the
   * call in bind follows this parameter order.
   */
  private FragmentSettingsBinding(@NonNull NestedScrollView rootView, @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.copyrightTextView = emptyText;
    this.settingsRecyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * emptyText is checked before recyclerView. The root must be a NestedScrollView or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.copyrightTextView;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.settingsRecyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((NestedScrollView) rootView, emptyText, recyclerView);
    }
    // id still holds the lookup that failed, so a missing list yields a message ending in
    // id/settingsRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
