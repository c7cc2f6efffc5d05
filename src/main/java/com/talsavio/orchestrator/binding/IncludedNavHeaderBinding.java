/*
 * Binds an already-inflated navigation header tree to the RecyclerView list it contains. bind
 * finds the list by id and returns a binding over the LinearLayout root, or throws naming the id
 * when the list is absent.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for included_nav_header.
 */
public final class IncludedNavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView drawerList;

  private IncludedNavHeaderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView drawerList) {
    this.rootView = rootView;
    this.drawerList = drawerList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedNavHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawerList;
      // findViewById infers RecyclerView from the assignment, so a view with this id but of
      // another type throws ClassCastException rather than the missing-view exception.
      RecyclerView drawerList = rootView.findViewById(id);
      if (drawerList == null) {
        break missingId;
      }

      return new IncludedNavHeaderBinding((LinearLayout) rootView, drawerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
