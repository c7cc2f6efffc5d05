package com.talsavio.orchestrator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemFavoriteProcessesHeaderBinding implements ViewBinding {
   public final TextView favProcessCountTextView;
   private final RelativeLayout root;
   public final TextView secondaryText;

   private ItemFavoriteProcessesHeaderBinding(RelativeLayout root, TextView primaryText, TextView secondaryText) {
      this.root = root;
      this.favProcessCountTextView = primaryText;
      this.secondaryText = secondaryText;
   }

   /**
    * id is updated before the second lookup, so a missing secondary text reports its own resource
    * name, not the primary's. The root is cast to RelativeLayout.
    */
   public static ItemFavoriteProcessesHeaderBinding bind(View view) {
      int id = 2131362139;
      TextView textView = view.findViewById(2131362139);
      if (textView != null) {
         id = 2131362529;
         TextView textView2 = view.findViewById(2131362529);
         if (textView2 != null) {
            return new ItemFavoriteProcessesHeaderBinding((RelativeLayout)view, textView, textView2);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   /**
    * Attaching by hand keeps the inflated root as the view bound. If the inflater attached, it
    * would return parent, and bind would cast and search parent instead.
    */
   public static ItemFavoriteProcessesHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558585, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public RelativeLayout getRoot() {
      return this.root;
   }
}
