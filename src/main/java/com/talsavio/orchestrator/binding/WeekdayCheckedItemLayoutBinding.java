/*
 * Binds the weekday_checked_item_layout row: a RelativeLayout root holding one required CheckBox.
 * inflate builds it without attaching, adds it to the parent if asked, and calls bind. bind finds
 * R.id.checkBox, casts the root, and throws with the checkbox's resource name if it is absent.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class WeekdayCheckedItemLayoutBinding implements ViewBinding {
   public final CheckBox checkBox;
   private final RelativeLayout root;

   private WeekdayCheckedItemLayoutBinding(RelativeLayout root, CheckBox checkBox) {
      this.root = root;
      this.checkBox = checkBox;
   }

   public static WeekdayCheckedItemLayoutBinding bind(View view) {
      // id is kept in a variable so the error message can report its resource name when the lookup
      // fails.
      int id = R.id.checkBox;
      CheckBox checkBox = view.findViewById(R.id.checkBox);
      if (checkBox != null) {
         // The root must be a RelativeLayout or the cast throws ClassCastException.
         return new WeekdayCheckedItemLayoutBinding((RelativeLayout)view, checkBox);
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static WeekdayCheckedItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating against the parent without attaching gives the row the parent's layout params.
      // With attachToParent true, the parent must be non-null.
      View view = inflater.inflate(R.layout.weekday_checked_item_layout, parent, false);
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
