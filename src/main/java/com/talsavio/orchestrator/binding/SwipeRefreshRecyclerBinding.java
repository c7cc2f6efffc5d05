/*
 * Wraps an already inflated SwipeRefreshLayout whose RecyclerView child has the ID recycler_view.
 * bind looks up only that one child and uses the root itself as the refresh layout. A missing list
 * throws a NullPointerException with its resource name.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class SwipeRefreshRecyclerBinding implements ViewBinding {
  /**
   * Holds the same object as rootView, exposed publicly while the root field stays private.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  private final SwipeRefreshLayout rootView;

  private SwipeRefreshRecyclerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * recycler_view is the only lookup, so it is the only ID the exception can ever name.
   */
  @NonNull
  public static SwipeRefreshRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a SwipeRefreshLayout root; any other type throws ClassCastException
      // instead of the missing-ID exception.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new SwipeRefreshRecyclerBinding((SwipeRefreshLayout) rootView, recyclerView,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
