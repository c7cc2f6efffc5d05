/*
 * Binds a filter section row, a LinearLayout holding a RadioGroup and a label. inflate builds the
 * row, optionally adds it to a parent, and passes it to bind. bind resolves both children or
 * throws a NullPointerException naming the missing id.
 */
package com.talsavio.orchestrator.databinding;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemFilterSectionBinding implements ViewBinding {
   public final RadioGroup radioGroup;
   private final LinearLayout root;
   public final TextView labelTextView;

   private ItemFilterSectionBinding(LinearLayout root, RadioGroup radioGroup, TextView textView) {
      this.root = root;
      this.radioGroup = radioGroup;
      this.labelTextView = textView;
   }

   /**
    * The radio group is checked before the label, and id tracks the current lookup for the error
    * text. The label id equals ItemTriggerConditionBinding's labelTextView id. The root must be a
    * LinearLayout.
    */
   public static ItemFilterSectionBinding bind(View view) {
      int id = R.id.filterRadioGroup;
      RadioGroup radioGroup = view.findViewById(R.id.filterRadioGroup);
      if (radioGroup != null) {
         id = R.id.labelTextView;
         TextView textView = view.findViewById(R.id.labelTextView);
         if (textView != null) {
            return new ItemFilterSectionBinding((LinearLayout)view, radioGroup, textView);
         }
      }

      // If the view has no resources, or the id cannot be resolved, getResourceName throws, and
      // that exception replaces this missing-view message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   /**
    * The view is inflated with attachToParent false so the returned view is the row itself; when
    * the flag is true the parent must be non-null for addView.
    */
   public static ItemFilterSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.item_filter_section, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      // bind runs after any addView, so a missing child leaves the row already attached to the
      // parent when the exception is thrown.
      return bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.root;
   }
}
