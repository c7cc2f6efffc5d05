/*
 * Binds a layout whose root is the RecyclerView itself. bind rejects null, casts the view once and
 * uses it as both getRoot() and recyclerView.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentStopJobAfterBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentStopJobAfterBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopJobAfterBinding bind(@NonNull View rootView) {
    // The null check runs because the @NonNull annotation only documents the contract and is not
    // enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    // Both arguments are the same object, so code may use either field.
    return new FragmentStopJobAfterBinding((RecyclerView) rootView, recyclerView);
  }
}
