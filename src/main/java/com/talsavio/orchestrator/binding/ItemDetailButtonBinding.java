/*
 * Binds the item_detail_button layout: a RelativeLayout root that holds an arrow image and a title
 * text. inflate builds the view and delegates to bind, which finds the image and then the text,
 * and stops at the first one missing.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemDetailButtonBinding implements ViewBinding {
   public final ImageView arrowImageView;
   private final RelativeLayout root;
   public final TextView titleTextView;

   private ItemDetailButtonBinding(RelativeLayout root, ImageView imageView, TextView textView) {
      this.root = root;
      this.arrowImageView = imageView;
      this.titleTextView = textView;
   }

   public static ItemDetailButtonBinding bind(View view) {
      // id starts at the image's id and moves to the text's id only after the image is found, so
      // the message names whichever lookup failed first.
      int id = R.id.arrowImageView;
      ImageView imageView = view.findViewById(R.id.arrowImageView);
      if (imageView != null) {
         id = R.id.titleTextView;
         TextView textView = view.findViewById(R.id.titleTextView);
         if (textView != null) {
            // A root that is not a RelativeLayout throws ClassCastException here.
            return new ItemDetailButtonBinding((RelativeLayout)view, imageView, textView);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ItemDetailButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.item_detail_button, parent, false);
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
