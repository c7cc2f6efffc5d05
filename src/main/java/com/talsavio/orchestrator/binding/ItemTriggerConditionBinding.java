package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemTriggerConditionBinding implements ViewBinding {
   public final TextView subTitleTextView;
   public final EditText inputField;
   public final TextView labelTextView;
   private final ConstraintLayout root;
   public final TextView subtitleText;
   public final TextView errorTextView;

   /**
    * The mapping is positional. The EditText argument becomes inputField, and the TextViews fill
    * titleText, subtitleText, labelText and actionText in lookup order, whatever the parameter
    * names say.
    */
   private ItemTriggerConditionBinding(ConstraintLayout rootView, TextView commentsTextView, TextView separatorTextView, EditText visibilityButton, TextView separatorTextView1, TextView statusValueTextView) {
      this.root = rootView;
      this.errorTextView = commentsTextView;
      this.subtitleText = separatorTextView;
      this.inputField = visibilityButton;
      this.labelTextView = separatorTextView1;
      this.subTitleTextView = statusValueTextView;
   }

   /**
    * Five lookups, with the single EditText third. id always holds the id being searched, so the
    * message points to the first missing child. The root must be a ConstraintLayout.
    */
   public static ItemTriggerConditionBinding bind(View view) {
      int id = 2131362126;
      TextView textView = view.findViewById(2131362126);
      if (textView != null) {
         id = 2131362200;
         TextView textView2 = view.findViewById(2131362200);
         if (textView2 != null) {
            id = 2131362289;
            EditText editText = view.findViewById(2131362289);
            if (editText != null) {
               id = 2131362329;
               TextView textView3 = view.findViewById(2131362329);
               if (textView3 != null) {
                  id = 2131362681;
                  TextView textView4 = view.findViewById(2131362681);
                  if (textView4 != null) {
                     return new ItemTriggerConditionBinding((ConstraintLayout) view, textView, textView2, editText, textView3, textView4);
                  }
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   /**
    * The inflater does not attach, and addView does it afterwards. The returned binding therefore
    * wraps the inflated root even when attached.
    */
   public static ItemTriggerConditionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558646, parent, false);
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
