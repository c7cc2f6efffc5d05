/*
 * Binds a CardView layout with four required children: a title text, an SLA layout, a
 * trigger-action text and an SLA status text. inflate() creates item_queue_detail_process and
 * calls bind(), which rejects the layout when any of the four is missing.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemQueueDetailProcessBinding implements ViewBinding {
   public final LinearLayout contentLayout;
   private final CardView root;
   public final TextView textView1;
   public final TextView slaStatusTextView;
   public final TextView titleText;

   /**
    * Positional mapping: the queueProcessNameTextView view becomes titleText, queueSlaLayout
    * becomes contentLayout, queueTriggerActionTextView becomes textView1, and slaStatusTextView
    * keeps its name.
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
      int id = R.id.queueProcessNameTextView;
      TextView textView = view.findViewById(R.id.queueProcessNameTextView);
      if (textView != null) {
         id = R.id.queueSlaLayout;
         LinearLayout linearLayout = view.findViewById(R.id.queueSlaLayout);
         if (linearLayout != null) {
            id = R.id.queueTriggerActionTextView;
            TextView textView2 = view.findViewById(R.id.queueTriggerActionTextView);
            if (textView2 != null) {
               id = R.id.slaStatusTextView;
               TextView textView3 = view.findViewById(R.id.slaStatusTextView);
               if (textView3 != null) {
                  // All four lookups have succeeded at this point, but a root that is not a
                  // CardView still throws ClassCastException here.
                  return new ItemQueueDetailProcessBinding((CardView) view, textView, linearLayout, textView2, textView3);
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ItemQueueDetailProcessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflation is detached, and addView runs only when attachToParent is true, in which case
      // parent must be non-null.
      View view = inflater.inflate(R.layout.item_queue_detail_process, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public CardView getRoot() {
      // Returns the view passed to bind(), which is the inflated layout's root.
      return this.root;
   }
}
