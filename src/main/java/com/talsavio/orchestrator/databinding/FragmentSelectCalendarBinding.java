/*
 * Resolves the views of the calendar selection screen from a root LinearLayout: the list, app bar
 * and refresh container, plus nested bindings for an included empty or loading state and an
 * included search header. bind checks each view in turn and builds the instance only once all of
 * them are found.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.IncludeSearchBinding;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

/**
 * Typed view references for fragment_select_calendar.
 */
public final class FragmentSelectCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingStateBinding includedSelectCalendarEmptyState;

  /**
   * Holds an IncludeSearchBinding built from the view with id listHeader, not the raw view.
   */
  @NonNull
  public final IncludeSearchBinding listHeader;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentSelectCalendarBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LoadingStateBinding includedSelectCalendarEmptyState, @NonNull IncludeSearchBinding listHeader, @NonNull AppBarLayout appBar, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.includedSelectCalendarEmptyState = includedSelectCalendarEmptyState;
    this.listHeader = listHeader;
    this.appBar = appBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCalendarBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id set to the missing view's identifier, and the views after
    // it are not looked up.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.includedSelectCalendarEmptyState;
      View includedSelectCalendarEmptyState = rootView.findViewById(id);
      if (includedSelectCalendarEmptyState == null) {
        break missingId;
      }
      // The included view's nested binding is created right after its null check and before the
      // next lookup; an exception from it propagates straight out of bind.
      LoadingStateBinding binding_includedSelectCalendarEmptyState = LoadingStateBinding.bind(includedSelectCalendarEmptyState);

      id = R.id.listHeader;
      View listHeader = rootView.findViewById(id);
      if (listHeader == null) {
        break missingId;
      }
      IncludeSearchBinding binding_listHeader = IncludeSearchBinding.bind(listHeader);

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The nested bindings, not the raw include views, are passed to the constructor, and the
      // root is cast to LinearLayout.
      return new FragmentSelectCalendarBinding((LinearLayout) rootView, recyclerView, binding_includedSelectCalendarEmptyState, binding_listHeader, appBar, swipeRefreshLayout);
    }
    // Example: if appBar is missing, id equals R.id.appBar here, and getResourceName supplies its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
