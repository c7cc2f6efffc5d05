/*
 * Binds a layout whose root is a RadioGroup holding two RadioButtons. bind looks up firstRadio,
 * takes the root itself as optionGroup, then looks up secondRadio. It throws a
 * NullPointerException naming the first id not found.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class RadioGroupBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton firstRadio;

  /**
   * The same object that getRoot returns, exposed under its own name.
   */
  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final RadioButton secondRadio;

  private RadioGroupBinding(@NonNull RadioGroup rootView, @NonNull RadioButton firstRadio,
      @NonNull RadioGroup optionGroup, @NonNull RadioButton secondRadio) {
    this.rootView = rootView;
    this.firstRadio = firstRadio;
    this.optionGroup = optionGroup;
    this.secondRadio = secondRadio;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind receives the RadioGroup root itself. addView needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.radiogroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.firstRadio;
      RadioButton firstRadio = rootView.findViewById(id);
      if (firstRadio == null) {
        break missingId;
      }

      // No lookup here: the root is cast, so optionGroup cannot be missing, only of the wrong
      // type, which throws ClassCastException.
      RadioGroup optionGroup = (RadioGroup) rootView;

      id = R.id.secondRadio;
      RadioButton secondRadio = rootView.findViewById(id);
      if (secondRadio == null) {
        break missingId;
      }

      return new RadioGroupBinding((RadioGroup) rootView, firstRadio, optionGroup, secondRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
