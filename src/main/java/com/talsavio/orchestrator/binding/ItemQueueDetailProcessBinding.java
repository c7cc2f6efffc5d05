package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemQueueDetailProcessBinding implements ViewBinding {
   public final LinearLayout contentLayout;
   private final CardView root;
   public final TextView textView1;
   public final TextView slaStatusTextView;
   public final TextView titleText;

   /**
    * The mapping is positional. The first TextView becomes titleText, the LinearLayout becomes
    * contentLayout, and the next two TextViews become textView1 and textView2 in lookup order. The
    * parameter names do not match the fields.
    */
   private ItemQueueDetailProcessBinding(CardView rootView, TextView commentsTextView, LinearLayout separatorLayout, TextView separatorTextView, TextView submitButton) {
      this.root = rootView;
      this.titleText = commentsTextView;
      this.contentLayout = separatorLayout;
      this.textView1 = separatorTextView;
      this.slaStatusTextView = submitButton;
   }

   /**
    * Four lookups, with id updated before each, so the message names the first absent child.
    * titleText's id equals the id bound to statusText in ItemQueueBinding. The root is cast
    * to CardView.
    */
   public static ItemQueueDetailProcessBinding bind(View view) {
      int id = 2131362505;
      TextView textView = view.findViewById(2131362505);
      if (textView != null) {
         id = 2131362509;
         LinearLayout linearLayout = view.findViewById(2131362509);
         if (linearLayout != null) {
            id = 2131362511;
            TextView textView2 = view.findViewById(2131362511);
            if (textView2 != null) {
               id = 2131362638;
               TextView textView3 = view.findViewById(2131362638);
               if (textView3 != null) {
                  return new ItemQueueDetailProcessBinding((CardView) view, textView, linearLayout, textView2, textView3);
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   /**
    * Attachment happens after inflating but before bind, so a failed bind leaves the card in
    * parent.
    */
   public static ItemQueueDetailProcessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558617, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public CardView getRoot() {
      return this.root;
   }
}
