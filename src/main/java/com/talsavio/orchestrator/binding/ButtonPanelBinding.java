/*
 * Wraps an already-inflated panel: bind checks that five child views exist, then keeps only the
 * root and the R.id.updateButton view, which callers reach through the public button field and
 * getRoot. The class has no inflate method, so the caller must inflate the layout and pass its
 * root to bind.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ButtonPanelBinding implements ViewBinding {
   public final Button button;
   private final FrameLayout root;

   private ButtonPanelBinding(FrameLayout root, ImageView commentsButton, TextView commentsTextView, ConstraintLayout contentLayout, TextView separatorTextView, Button submitButton) {
      this.root = root;
      this.button = submitButton;
   }

   public static ButtonPanelBinding bind(View view) {
      // id always holds the resource being looked up, so the exception at the end names the first
      // view that was absent.
      int id = R.id.iconImageView;
      ImageView imageView = view.findViewById(R.id.iconImageView);
      if (imageView != null) {
         id = R.id.messageTextView;
         TextView textView = view.findViewById(R.id.messageTextView);
         if (textView != null) {
            id = R.id.rootLayout;
            ConstraintLayout constraintLayout = view.findViewById(R.id.rootLayout);
            if (constraintLayout != null) {
               id = R.id.titleTextView;
               TextView textView2 = view.findViewById(R.id.titleTextView);
               if (textView2 != null) {
                  id = R.id.updateButton;
                  Button button = view.findViewById(R.id.updateButton);
                  if (button != null) {
                     // The other three views are only checked for presence; the constructor stores
                     // none of them. The cast throws ClassCastException if view is not a
                     // FrameLayout.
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
