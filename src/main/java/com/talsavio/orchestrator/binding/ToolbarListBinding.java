/*
 * Inflates or binds the toolbar_list layout and holds typed references to its app bar, content
 * frame, list, swipe-refresh container and toolbar, plus two included sublayouts wrapped in
 * LoadingStateBinding and CollapsingToolbarBinding. Both inflate overloads lead into bind, which
 * resolves seven IDs in a fixed order and stops at the first missing one with a
 * NullPointerException naming it. The root must be a LinearLayout for the final cast to succeed.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;

public final class ToolbarListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final LoadingStateBinding includeTransactionsEmptyState;

  @NonNull
  public final CollapsingToolbarBinding includeTransactionsSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter names differ from the fields they fill: header goes to includeTransactionsEmptyState
   * and progress to includeTransactionsSearch. Match them by position when changing the argument
   * order.
   */
  private ToolbarListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout contentFrame, @NonNull LoadingStateBinding header,
      @NonNull CollapsingToolbarBinding progress, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.containerLayout = contentFrame;
    this.includeTransactionsEmptyState = header;
    this.includeTransactionsSearch = progress;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    // This produces a detached view, and callers that want it inside a parent use the
    // three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the root is added to parent below,
    // before bind runs.
    View root = inflater.inflate(R.layout.toolbar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      // Included sublayouts are checked for presence here and then bound as nested bindings, and
      // their inner views are reached through those objects.
      id = R.id.includeTransactionsEmptyState;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      LoadingStateBinding headerBinding = LoadingStateBinding.bind(header);

      id = R.id.includeTransactionsSearch;
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      CollapsingToolbarBinding progressBinding = CollapsingToolbarBinding.bind(progress);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The toolbar is checked last, so a layout missing both the recycler view and the toolbar
      // reports recyclerView.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarListBinding((LinearLayout) rootView, appBar, contentFrame, headerBinding,
          progressBinding, recyclerView, swipeRefresh, toolbar);
    }
    // This is reached only by a break, so id is the ID whose findViewById returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
