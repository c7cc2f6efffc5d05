package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerToolbarBinding implements ViewBinding {
   private final LinearLayout root;
   public final RecyclerView recyclerView;
   public final Toolbar toolbar;

   private RecyclerToolbarBinding(LinearLayout root, RecyclerView recyclerView, Toolbar toolbar) {
      this.root = root;
      this.recyclerView = recyclerView;
      this.toolbar = toolbar;
   }

   /**
    * The list is checked before the toolbar, and the message names whichever is missing first. The
    * root is cast to LinearLayout.
    */
   public static RecyclerToolbarBinding bind(View view) {
      int id = 2131362521;
      RecyclerView recyclerView = view.findViewById(2131362521);
      if (recyclerView != null) {
         id = 2131362756;
         Toolbar toolbar = view.findViewById(2131362756);
         if (toolbar != null) {
            return new RecyclerToolbarBinding((LinearLayout)view, recyclerView, toolbar);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   /**
    * With no parent, the inflated root gets no layout params from a parent and is not attached
    * anywhere. The caller adds getRoot() itself.
    */
   public static RecyclerToolbarBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * A non-null parent with attach false lets parent shape the layout params, while the inflated
    * root, not parent, goes to bind.
    */
   public static RecyclerToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558452, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.root;
   }
}
