package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class WeekdayCheckedItemLayoutBinding implements ViewBinding {
   public final CheckBox checkBox;
   private final RelativeLayout root;

   private WeekdayCheckedItemLayoutBinding(RelativeLayout root, CheckBox checkBox) {
      this.root = root;
      this.checkBox = checkBox;
   }

   /**
    * There is one required child, so any failure names the check box. A root that is not a
    * RelativeLayout makes the cast throw.
    */
   public static WeekdayCheckedItemLayoutBinding bind(View view) {
      int id = 2131361982;
      CheckBox checkBox = view.findViewById(2131361982);
      if (checkBox != null) {
         return new WeekdayCheckedItemLayoutBinding((RelativeLayout)view, checkBox);
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   /**
    * Attachment happens before bind, so a bind failure still leaves the view in parent.
    */
   public static WeekdayCheckedItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558747, parent, false);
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
