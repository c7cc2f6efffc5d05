/*
 * Binds the item_trigger_condition layout: a ConstraintLayout holding four text views and one
 * EditText, all required. bind looks them up in a nested chain, recording each id before its
 * lookup, and builds the binding only when all five are found. inflate creates the tree,
 * optionally adds it to the parent, and delegates to bind.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemTriggerConditionBinding implements ViewBinding {
   public final TextView subTitleTextView;
   public final EditText inputField;
   public final TextView labelTextView;
   private final ConstraintLayout root;
   /**
    * subtitleText is filled from R.id.headerTextView. subTitleTextView comes from
    * R.id.subTitleTextView, and errorTextView from R.id.errorTextView.
    */
   public final TextView subtitleText;
   public final TextView errorTextView;

   /**
    * The arguments arrive in lookup order: error, header, input, label, subtitle. The assignments
    * route each one to its field.
    */
   private ItemTriggerConditionBinding(ConstraintLayout rootView, TextView commentsTextView, TextView separatorTextView, EditText visibilityButton, TextView separatorTextView1, TextView statusValueTextView) {
      this.root = rootView;
      this.errorTextView = commentsTextView;
      this.subtitleText = separatorTextView;
      this.inputField = visibilityButton;
      this.labelTextView = separatorTextView1;
      this.subTitleTextView = statusValueTextView;
   }

   public static ItemTriggerConditionBinding bind(View view) {
      // id is overwritten just before each deeper lookup. If errorTextView and headerTextView are
      // found but inputTextEditText is missing, id stays R.id.inputTextEditText and the later
      // lookups are skipped.
      int id = R.id.errorTextView;
      TextView textView = view.findViewById(R.id.errorTextView);
      if (textView != null) {
         id = R.id.headerTextView;
         TextView textView2 = view.findViewById(R.id.headerTextView);
         if (textView2 != null) {
            id = R.id.inputTextEditText;
            EditText editText = view.findViewById(R.id.inputTextEditText);
            if (editText != null) {
               id = R.id.labelTextView;
               TextView textView3 = view.findViewById(R.id.labelTextView);
               if (textView3 != null) {
                  id = R.id.subTitleTextView;
                  TextView textView4 = view.findViewById(R.id.subTitleTextView);
                  if (textView4 != null) {
                     // Reached only when all five views exist; the root must also be a
                     // ConstraintLayout or the cast throws.
                     return new ItemTriggerConditionBinding((ConstraintLayout) view, textView, textView2, editText, textView3, textView4);
                  }
               }
            }
         }
      }

      // Any null lookup falls through to this line, which reports the id recorded last.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ItemTriggerConditionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // With attachToParent true, the parent must be non-null because addView is called on it.
      View view = inflater.inflate(R.layout.item_trigger_condition, parent, false);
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
