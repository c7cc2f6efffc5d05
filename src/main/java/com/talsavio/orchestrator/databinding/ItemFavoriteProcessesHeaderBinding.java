/*
 * Binds the header row of the favourite-processes list: a RelativeLayout with a count text and a
 * second text. inflate creates the row detached, optionally adds it to the parent, and then calls
 * bind. bind checks favProcessCountTextView and then reorderTextView, and throws a
 * NullPointerException naming the first one missing.
 */
package com.talsavio.orchestrator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemFavoriteProcessesHeaderBinding implements ViewBinding {
   public final TextView favProcessCountTextView;
   private final RelativeLayout root;
   public final TextView secondaryText;

   private ItemFavoriteProcessesHeaderBinding(RelativeLayout root, TextView primaryText, TextView secondaryText) {
      this.root = root;
      this.favProcessCountTextView = primaryText;
      this.secondaryText = secondaryText;
   }

   public static ItemFavoriteProcessesHeaderBinding bind(View view) {
      int id = R.id.favProcessCountTextView;
      TextView textView = view.findViewById(R.id.favProcessCountTextView);
      if (textView != null) {
         // The view found under reorderTextView is exposed as secondaryText.
         id = R.id.reorderTextView;
         TextView textView2 = view.findViewById(R.id.reorderTextView);
         if (textView2 != null) {
            return new ItemFavoriteProcessesHeaderBinding((RelativeLayout)view, textView, textView2);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ItemFavoriteProcessesHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false and then calling addView leaves the inflated root as
      // the returned view; a true flag with a null parent throws at addView.
      View view = inflater.inflate(R.layout.item_favorite_processes_header, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      // bind casts the inflated root to RelativeLayout, so the layout's top-level element must be
      // one.
      return bind(view);
   }

   @Override
   public RelativeLayout getRoot() {
      return this.root;
   }
}
