package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the root and the view passed as submitButton; the other constructor arguments are
 * not kept in fields.
 */
public final class ButtonPanelBinding implements ViewBinding {
   public final Button button;
   private final FrameLayout root;

   private ButtonPanelBinding(FrameLayout root, ImageView commentsButton, TextView commentsTextView, ConstraintLayout contentLayout, TextView separatorTextView, Button submitButton) {
      this.root = root;
      this.button = submitButton;
   }

   /**
    * Each lookup first overwrites id, so the exception names the first missing view and nothing
    * after it is checked. A missing view throws NullPointerException rather than returning null. A
    * root that is not a FrameLayout throws ClassCastException.
    */
   public static ButtonPanelBinding bind(View view) {
      int id = 2131362208;
      ImageView imageView = view.findViewById(2131362208);
      if (imageView != null) {
         id = 2131362388;
         TextView textView = view.findViewById(2131362388);
         if (textView != null) {
            id = 2131362559;
            ConstraintLayout constraintLayout = view.findViewById(2131362559);
            if (constraintLayout != null) {
               id = 2131362753;
               TextView textView2 = view.findViewById(2131362753);
               if (textView2 != null) {
                  id = 2131362789;
                  Button button = view.findViewById(2131362789);
                  if (button != null) {
                     return new ButtonPanelBinding((FrameLayout)view, imageView, textView, constraintLayout, textView2, button);
                  }
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   @Override
   public FrameLayout getRoot() {
      return this.root;
   }
}
