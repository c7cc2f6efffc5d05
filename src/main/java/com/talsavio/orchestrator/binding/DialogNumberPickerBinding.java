/*
 * Typed references to dialog_number_picker: two buttons and two NumberPickers, named hours and
 * minutes, under a LinearLayout root. Only bind exists, so the layout is inflated by the caller;
 * bind checks cancelButton, okButton, hoursPicker and minutesPicker in that order and throws
 * NullPointerException naming the first absent one. The pickers' ranges and values are not set
 * here.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for dialog_number_picker.
 */
public final class DialogNumberPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final NumberPicker hoursPicker;

  @NonNull
  public final NumberPicker minutesPicker;

  private DialogNumberPickerBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton, @NonNull Button okButton, @NonNull NumberPicker hoursPicker, @NonNull NumberPicker minutesPicker) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.hoursPicker = hoursPicker;
    this.minutesPicker = minutesPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberPickerBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor call and falls through to the message code after the block;
    // finishing all four lookups returns from inside it.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.hoursPicker;
      NumberPicker hoursPicker = rootView.findViewById(id);
      if (hoursPicker == null) {
        break missingId;
      }

      id = R.id.minutesPicker;
      NumberPicker minutesPicker = rootView.findViewById(id);
      if (minutesPicker == null) {
        break missingId;
      }

      // Both pairs share a type, so swapped buttons or swapped pickers still compile; keep the
      // arguments in constructor order.
      return new DialogNumberPickerBinding((LinearLayout) rootView, cancelButton, okButton, hoursPicker, minutesPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
