/*
 * Resolves a Button, a RecyclerView and a ProgressBar inside an inflated LinearLayout root and
 * keeps them as typed final fields. bind checks the three IDs in turn. The first one findViewById
 * cannot find ends the labeled block, and its resource name goes into a NullPointerException.
 * There is no inflate method, so callers supply the view.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_start_job.
 */
public final class FragmentStartJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button startJobButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar startJobProgressBar;

  private FragmentStartJobBinding(@NonNull LinearLayout rootView, @NonNull Button startJobButton, @NonNull RecyclerView recyclerView, @NonNull ProgressBar startJobProgressBar) {
    this.rootView = rootView;
    this.startJobButton = startJobButton;
    this.recyclerView = recyclerView;
    this.startJobProgressBar = startJobProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartJobBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id names the absent view. If both the
    // button and the list are missing, only the button is reported.
    missingId: {
      id = R.id.startJobButton;
      Button startJobButton = rootView.findViewById(id);
      if (startJobButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.startJobProgressBar;
      ProgressBar startJobProgressBar = rootView.findViewById(id);
      if (startJobProgressBar == null) {
        break missingId;
      }

      // All three children exist at this point, but the cast can still throw ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentStartJobBinding((LinearLayout) rootView, startJobButton, recyclerView, startJobProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
