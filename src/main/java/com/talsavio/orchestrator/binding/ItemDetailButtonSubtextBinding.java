/*
 * Binds the item_detail_button_subtext layout: a ConstraintLayout root with an arrow image and two
 * texts. inflate builds the view and hands it to bind, which runs three lookups and throws on the
 * first one that returns null.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemDetailButtonSubtextBinding implements ViewBinding {
   public final ImageView arrowImageView;
   private final ConstraintLayout root;
   public final TextView titleTextView;
   public final TextView subTitleTextView;

   private ItemDetailButtonSubtextBinding(ConstraintLayout root, ImageView imageView, TextView titleText, TextView subtitleText) {
      // The constructor's parameter names run the other way from the fields: subTitleTextView is
      // set from the titleText parameter and titleTextView from subtitleText. Because bind passes
      // the view found under subTitleTextView first and the one found under titleTextView second,
      // each field ends up holding the view found under the id of its own name.
      this.root = root;
      this.arrowImageView = imageView;
      this.subTitleTextView = titleText;
      this.titleTextView = subtitleText;
   }

   /**
    * The image is checked first, then titleText, then subtitleText, and the message names the
    * first one missing. The image id and subtitleText's id are the same as the image and text ids
    * in ItemDetailButtonBinding.
    */
   public static ItemDetailButtonSubtextBinding bind(View view) {
      int id = R.id.arrowImageView;
      ImageView imageView = view.findViewById(R.id.arrowImageView);
      if (imageView != null) {
         id = R.id.subTitleTextView;
         TextView textView = view.findViewById(R.id.subTitleTextView);
         if (textView != null) {
            id = R.id.titleTextView;
            TextView textView2 = view.findViewById(R.id.titleTextView);
            if (textView2 != null) {
               // A root that is not a ConstraintLayout throws ClassCastException here, after all
               // three lookups succeed.
               return new ItemDetailButtonSubtextBinding((ConstraintLayout)view, imageView, textView, textView2);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ItemDetailButtonSubtextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.item_detail_button_subtext, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.root;
   }
}
