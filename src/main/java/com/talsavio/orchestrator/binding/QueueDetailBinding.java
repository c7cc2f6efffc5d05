/*
 * Binds queue_detail, a LinearLayout holding an included layout, a SwipeRefreshLayout and a
 * RecyclerView. The included view is found by ID and wrapped by EmptyStateBinding.bind, so callers
 * reach its children through that nested binding rather than through this class. The other two
 * views are plain lookups. All three are gathered in bind, which inflate calls after optionally
 * attaching the new view.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for queue_detail.
 */
public final class QueueDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built from the view with ID includedQueueDetailToolbar, which becomes the root the nested
   * binding was bound to.
   */
  @NonNull
  public final EmptyStateBinding includedQueueDetailToolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private QueueDetailBinding(@NonNull LinearLayout rootView, @NonNull EmptyStateBinding includedQueueDetailToolbar, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includedQueueDetailToolbar = includedQueueDetailToolbar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QueueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QueueDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach false the inflater only borrows parent for layout params. The manual addView
    // that follows throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.queue_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueueDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includedQueueDetailToolbar;
      View includedQueueDetailToolbar = rootView.findViewById(id);
      if (includedQueueDetailToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any exception it throws propagates
      // unchanged and surfaces ahead of a missing swipeRefreshLayout or recyclerView.
      EmptyStateBinding binding_includedQueueDetailToolbar = EmptyStateBinding.bind(includedQueueDetailToolbar);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new QueueDetailBinding((LinearLayout) rootView, binding_includedQueueDetailToolbar, swipeRefreshLayout, recyclerView);
    }
    // The ID recorded last before the break is converted to its resource name. getResourceName
    // throws Resources.NotFoundException if that ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
