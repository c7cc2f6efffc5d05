package com.talsavio.orchestrator.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class RecyclerViewBinding4 implements ViewBinding {
   private final RecyclerView root;
   public final RecyclerView recyclerView;

   private RecyclerViewBinding4(RecyclerView rootView, RecyclerView recyclerView) {
      this.root = rootView;
      this.recyclerView = recyclerView;
   }

   /**
    * The view passed in is the list itself, so root and recyclerView are the same instance. A null
    * view fails at once with the message "rootView", and any other view type throws
    * ClassCastException.
    */
   public static RecyclerViewBinding4 bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      RecyclerView recyclerView = (RecyclerView)rootView;
      return new RecyclerViewBinding4(recyclerView, recyclerView);
   }

   @Override
   public RecyclerView getRoot() {
      return this.root;
   }
}
