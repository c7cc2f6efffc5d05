/*
 * Binds the radio_row layout, a RelativeLayout holding title and subtitle texts and a radio
 * button. inflate loads the layout, attaches it only on request and delegates to bind. bind
 * requires four views in order and throws a NullPointerException naming the first missing ID.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class RadioRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * rowsInfo is received so bind can require that view, but no field holds it; only the root, the
   * radio button and the two texts are exposed.
   */
  private RadioRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView subtitle,
      @NonNull LinearLayout rowsInfo, @NonNull RadioButton radioButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.radio_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.rowsInfo;
      LinearLayout rowsInfo = rootView.findViewById(id);
      if (rowsInfo == null) {
        break missingId;
      }

      // The radioButton field is found under the ID rowRadioButton.
      id = R.id.rowRadioButton;
      RadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly; subtitle and title are both TextViews,
      // so swapping them would still compile and bind each text to the other field.
      return new RadioRowBinding((RelativeLayout) rootView, subtitle, rowsInfo, radioButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
