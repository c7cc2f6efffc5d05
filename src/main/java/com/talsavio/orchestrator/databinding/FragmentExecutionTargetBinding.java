/*
 * Binds a layout whose root is the RecyclerView itself. bind checks the view for null, casts it
 * once and passes it as both the root and the recyclerView field, so getRoot() and recyclerView
 * return the same object.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentExecutionTargetBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentExecutionTargetBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExecutionTargetBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null view is caught here and
    // reported as "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    // The cast repeats the one made above, so both constructor arguments refer to the same view.
    return new FragmentExecutionTargetBinding((RecyclerView) rootView, recyclerView);
  }
}
