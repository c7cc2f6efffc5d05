/*
 * Binds a LinearLayout that holds an included header, a progress bar and a RecyclerView. Callers
 * either inflate linear_progress_list_binding through one of two inflate overloads or pass an
 * existing root to bind. On both paths bind does the lookups: it builds the header's own binding
 * from the included view before checking the remaining ids.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class LinearProgressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyStateBinding header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private LinearProgressListBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyStateBinding header, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. Nothing is attached, and without a parent the inflater does not turn
   * the root's layout_ attributes into layout params.
   */
  @NonNull
  public static LinearProgressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearProgressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.linear_progress_list_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearProgressListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id naming it. The header comes first, so a missing header is
    // reported even if the other views are also missing.
    missingId: {
      id = R.id.list_progress_header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Runs before the progress bar lookup; an exception from the included layout's bind
      // propagates out of this method unchanged.
      EmptyStateBinding headerBinding = EmptyStateBinding.bind(header);

      id = R.id.list_progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new LinearProgressListBinding((LinearLayout) rootView, headerBinding, progressBar,
          recyclerView);
    }
    // For example, if list_progress_bar is absent, id holds R.id.list_progress_bar and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
