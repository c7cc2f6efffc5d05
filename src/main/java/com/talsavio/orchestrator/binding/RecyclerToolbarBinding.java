/*
 * Gives typed access to a layout holding a RecyclerView and a Toolbar. The inflate overloads build
 * the view from R.layout.recycler_toolbar and hand it to bind, which finds both children or
 * throws. getRoot returns the outer LinearLayout.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class RecyclerToolbarBinding implements ViewBinding {
   private final LinearLayout root;
   public final RecyclerView recyclerView;
   public final Toolbar toolbar;

   private RecyclerToolbarBinding(LinearLayout root, RecyclerView recyclerView, Toolbar toolbar) {
      this.root = root;
      this.recyclerView = recyclerView;
      this.toolbar = toolbar;
   }

   public static RecyclerToolbarBinding bind(View view) {
      int id = R.id.recyclerView;
      RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
      if (recyclerView != null) {
         id = R.id.toolbar;
         Toolbar toolbar = view.findViewById(R.id.toolbar);
         if (toolbar != null) {
            return new RecyclerToolbarBinding((LinearLayout)view, recyclerView, toolbar);
         }
      }

      // Reached when either lookup returns null. id still holds the resource that was not found,
      // for example R.id.toolbar when the list exists but the toolbar does not.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static RecyclerToolbarBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static RecyclerToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating unattached and adding the view by hand makes bind receive the inflated root
      // rather than parent. If attachToParent is true, parent must not be null.
      View view = inflater.inflate(R.layout.recycler_toolbar, parent, false);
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
