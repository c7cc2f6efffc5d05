/*
 * Binds a queue card made of a CardView root and the child views that bind() requires. inflate()
 * creates item_queue detached, optionally adds it to parent, and calls bind(). bind() walks the
 * ids through nested checks, and if any lookup returns null it falls through to one
 * NullPointerException naming that id.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemQueueBinding implements ViewBinding {
   public final ImageView iconView;
   public final TextView queueNameTextView;
   public final LinearLayout queueProcessLayout;
   private final CardView root;
   public final TextView queueProcessNameTextView;
   public final TextView queueDescriptionTextView;
   public final TextView queueRemainingTextView;
   public final TextView inProgressTextView;
   public final TextView valueText;

   /**
    * Arguments map by position. The trigger icon becomes iconView and the SLA text becomes
    * valueText. The in-progress, description, name, process-layout, process-name and remaining
    * views go to the fields named after their ids.
    */
   private ItemQueueBinding(CardView rootView, ImageView commentsButton, TextView commentsTextView, TextView separatorTextView, TextView separatorTextView1, LinearLayout separatorLayout, TextView statusTextView, LinearLayout statusLayout, TextView submitButton, TextView separatorTextView2) {
      this.root = rootView;
      this.iconView = commentsButton;
      this.inProgressTextView = commentsTextView;
      this.queueDescriptionTextView = separatorTextView;
      this.queueNameTextView = separatorTextView1;
      this.queueProcessLayout = separatorLayout;
      this.queueProcessNameTextView = statusTextView;
      this.queueRemainingTextView = submitButton;
      this.valueText = separatorTextView2;
   }

   public static ItemQueueBinding bind(View view) {
      // id is updated before each lookup, so whichever nested check fails, the throw at the end
      // names the missing view. For example, if queueNameTextView is absent, id holds
      // R.id.queueNameTextView when control leaves the nesting.
      int id = R.id.hasTriggerIconImageView;
      ImageView imageView = view.findViewById(R.id.hasTriggerIconImageView);
      if (imageView != null) {
         id = R.id.inProgressTextView;
         TextView textView = view.findViewById(R.id.inProgressTextView);
         if (textView != null) {
            id = R.id.queueDescriptionTextView;
            TextView textView2 = view.findViewById(R.id.queueDescriptionTextView);
            if (textView2 != null) {
               id = R.id.queueNameTextView;
               TextView textView3 = view.findViewById(R.id.queueNameTextView);
               if (textView3 != null) {
                  id = R.id.queueProcessLayout;
                  LinearLayout linearLayout = view.findViewById(R.id.queueProcessLayout);
                  if (linearLayout != null) {
                     id = R.id.queueProcessNameTextView;
                     TextView textView4 = view.findViewById(R.id.queueProcessNameTextView);
                     if (textView4 != null) {
                        // This lookup must succeed too, so a layout lacking queueProgressLayout is
                        // rejected here.
                        id = R.id.queueProgressLayout;
                        LinearLayout linearLayout2 = view.findViewById(R.id.queueProgressLayout);
                        if (linearLayout2 != null) {
                           id = R.id.queueRemainingTextView;
                           TextView textView5 = view.findViewById(R.id.queueRemainingTextView);
                           if (textView5 != null) {
                              id = R.id.queueSlaTextView;
                              TextView textView6 = view.findViewById(R.id.queueSlaTextView);
                              if (textView6 != null) {
                                 // Reached only when all nine lookups are non-null. The root must
                                 // also be a CardView or the cast throws ClassCastException.
                                 return new ItemQueueBinding((CardView) view, imageView, textView, textView2, textView3, linearLayout, textView4, linearLayout2, textView5, textView6);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Every failed check lands here, and getResourceName converts the numeric id into its
      // resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ItemQueueBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false, so the view is returned unattached, with layout params generated
      // for parent when parent is non-null. addView then requires a non-null parent.
      View view = inflater.inflate(R.layout.item_queue, parent, false);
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
