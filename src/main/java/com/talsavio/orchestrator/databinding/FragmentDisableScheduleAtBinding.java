/*
 * Binds a layout whose root view is itself the list: bind casts the given view to RecyclerView and
 * stores that one object as both the root and recyclerView, so both fields always hold the same
 * view.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class FragmentDisableScheduleAtBinding implements ViewBinding {
   private final RecyclerView root;
   public final RecyclerView recyclerView;

   private FragmentDisableScheduleAtBinding(RecyclerView rootView, RecyclerView recyclerView) {
      this.root = rootView;
      this.recyclerView = recyclerView;
   }

   public static FragmentDisableScheduleAtBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // No lookup by id is made, so a root that is not a RecyclerView fails here with a
      // ClassCastException instead of a missing-view error.
      RecyclerView recyclerView = (RecyclerView)rootView;
      return new FragmentDisableScheduleAtBinding(recyclerView, recyclerView);
   }

   @Override
   public RecyclerView getRoot() {
      return this.root;
   }
}
