/*
 * Binds a swipe-to-refresh list layout with a LinearLayout root, nesting holders for two included
 * sections. The caller inflates the layout and passes its root to bind. bind finds section_binding
 * and status_binding and hands each to InfoRowBinding2.bind and HeaderBinding.bind, then finds the
 * list and the refresh layout. The first id that finds no view stops bind with a
 * NullPointerException naming it.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class RefreshListBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InfoRowBinding2 sectionBinding;

  @NonNull
  public final HeaderBinding statusBinding;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private RefreshListBinding2(@NonNull LinearLayout rootView,
      @NonNull InfoRowBinding2 sectionBinding, @NonNull HeaderBinding statusBinding,
      @NonNull RecyclerView list, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.sectionBinding = sectionBinding;
    this.statusBinding = statusBinding;
    this.list = list;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      View sectionBinding;
      id = R.id.section_binding;
      sectionBinding = rootView.findViewById(id);
      if (sectionBinding == null) {
        break missingId;
      }
      // This nested bind runs before status_binding is searched, so anything it throws surfaces
      // before any later id is checked.
      InfoRowBinding2 binding_sectionBinding = InfoRowBinding2.bind(sectionBinding);

      View statusBinding;
      id = R.id.status_binding;
      statusBinding = rootView.findViewById(id);
      if (statusBinding == null) {
        break missingId;
      }
      HeaderBinding binding_statusBinding = HeaderBinding.bind(statusBinding);

      // list and refresh_layout are each found from the root. bind does not require list to sit
      // inside refreshLayout.
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new RefreshListBinding2((LinearLayout) rootView, binding_sectionBinding,
          binding_statusBinding, list, refreshLayout);
    }
    // If section_binding is present but status_binding is not, the first nested holder has already
    // been built and is discarded when this exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
