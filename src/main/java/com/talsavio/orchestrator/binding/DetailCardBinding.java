/*
 * Wraps the detail card layout in a holder of typed view references, built by inflate or by bind
 * over an existing view. bind walks eleven ids in a fixed order and stops at the first one that
 * finds nothing, throwing a NullPointerException that names it. Only when all eleven are found
 * does it cast the root to CardView and call the private constructor. The header frame must exist
 * for bind to succeed, but the constructor takes it without storing it, so callers reach only the
 * container, title, divider and seven value views.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class DetailCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView firstValue;

  @NonNull
  public final TextView secondValue;

  @NonNull
  public final TextView thirdValue;

  @NonNull
  public final TextView fourthValue;

  @NonNull
  public final TextView fifthValue;

  @NonNull
  public final TextView sixthValue;

  @NonNull
  public final TextView seventhValue;

  private DetailCardBinding(@NonNull CardView rootView, @NonNull RelativeLayout container,
      @Nullable FrameLayout header, @NonNull TextView titleText, @NonNull View divider,
      @NonNull TextView firstValue, @NonNull TextView secondValue, @NonNull TextView thirdValue,
      @NonNull TextView fourthValue, @NonNull TextView fifthValue, @NonNull TextView sixthValue,
      @NonNull TextView seventhValue) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.divider = divider;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
    this.fifthValue = fifthValue;
    this.sixthValue = sixthValue;
    this.seventhValue = seventhValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind receives the inflated root itself, not the parent. Attaching happens
    // afterwards through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.detailcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.card_container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.card_header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.first_value;
      TextView firstValue = rootView.findViewById(id);
      if (firstValue == null) {
        break missingId;
      }

      id = R.id.second_value;
      TextView secondValue = rootView.findViewById(id);
      if (secondValue == null) {
        break missingId;
      }

      id = R.id.third_value;
      TextView thirdValue = rootView.findViewById(id);
      if (thirdValue == null) {
        break missingId;
      }

      id = R.id.fourth_value;
      TextView fourthValue = rootView.findViewById(id);
      if (fourthValue == null) {
        break missingId;
      }

      // fifthValue is resolved from the label id, not from an id named like the other values.
      // Changing which view carries the id label in this layout changes what fifthValue points to.
      id = R.id.label;
      TextView fifthValue = rootView.findViewById(id);
      if (fifthValue == null) {
        break missingId;
      }

      id = R.id.sixth_value;
      TextView sixthValue = rootView.findViewById(id);
      if (sixthValue == null) {
        break missingId;
      }

      id = R.id.seventh_value;
      TextView seventhValue = rootView.findViewById(id);
      if (seventhValue == null) {
        break missingId;
      }

      // Arguments follow the lookup order. The cast requires a CardView root and throws
      // ClassCastException otherwise, even after every child lookup succeeded.
      return new DetailCardBinding((CardView) rootView, container, header, titleText, divider,
          firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // card_title and sixth_value are both absent, the block breaks at card_title and only that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
