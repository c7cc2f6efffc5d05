/*
 * Binds a dialog layout made of a title and three radio buttons. Only bind is provided, so the
 * caller inflates the view tree itself and passes the root, which must be a LinearLayout. bind
 * requires all four views and throws, naming the first one missing, instead of returning a partial
 * binding.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class DialogFragmentBooleanPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * firstOption, secondOption and thirdOption come from R.id.first_option, R.id.second_option and
   * R.id.third_option, in that order.
   */
  @NonNull
  public final RadioButton firstOption;

  @NonNull
  public final RadioButton secondOption;

  @NonNull
  public final RadioButton thirdOption;

  private DialogFragmentBooleanPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull RadioButton firstOption, @NonNull RadioButton secondOption,
      @NonNull RadioButton thirdOption) {
    this.rootView = rootView;
    this.title = title;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBooleanPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The title is checked first, then the options in order. If both the title and the second
      // option are missing, the message names the title, because the second lookup never runs.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.first_option;
      RadioButton firstOption = rootView.findViewById(id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.second_option;
      RadioButton secondOption = rootView.findViewById(id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.third_option;
      RadioButton thirdOption = rootView.findViewById(id);
      if (thirdOption == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new DialogFragmentBooleanPickerBinding((LinearLayout) rootView, title, firstOption, secondOption,
          thirdOption);
    }
    // id holds the first id whose lookup returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
