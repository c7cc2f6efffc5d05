/*
 * Binds an inflated layout with a LinearLayout root, one RecyclerView and two included sections,
 * each included section wrapped in its own binding type. bind runs the three lookups in order and
 * throws NullPointerException naming the first missing ID.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.IncludeEmptyStateButtonBinding;
import com.talsavio.orchestrator.binding.IncludeEmptyTextBinding;

/**
 * Typed view references for fragment_favorite_jobs.
 */
public final class FragmentFavoriteJobsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final IncludeEmptyStateButtonBinding includeFavoriteJobsEmptyState;

  @NonNull
  public final IncludeEmptyTextBinding emptyState;

  private FragmentFavoriteJobsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull IncludeEmptyStateButtonBinding includeFavoriteJobsEmptyState, @NonNull IncludeEmptyTextBinding emptyState) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.includeFavoriteJobsEmptyState = includeFavoriteJobsEmptyState;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteJobsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.includeFavoriteJobsEmptyState;
      // Fetched as a plain View because its typed access comes from the nested binding built from
      // it below.
      View includeFavoriteJobsEmptyState = rootView.findViewById(id);
      if (includeFavoriteJobsEmptyState == null) {
        break missingId;
      }
      // The nested bind runs before the emptyState lookup, so anything it throws surfaces before
      // that lookup runs.
      IncludeEmptyStateButtonBinding binding_includeFavoriteJobsEmptyState = IncludeEmptyStateButtonBinding.bind(includeFavoriteJobsEmptyState);

      id = R.id.emptyState;
      View emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }
      // Same pattern for the second include: the outer check only proves the include root exists,
      // and its inner views are handled by IncludeEmptyTextBinding.bind.
      IncludeEmptyTextBinding binding_emptyState = IncludeEmptyTextBinding.bind(emptyState);

      return new FragmentFavoriteJobsBinding((LinearLayout) rootView, recyclerView, binding_includeFavoriteJobsEmptyState, binding_emptyState);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
