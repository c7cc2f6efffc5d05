/*
 * Binds the rate-app dialog layout: two buttons and a text view under a LinearLayout root. bind
 * looks each one up by id in order and either returns a full binding or throws, naming the first
 * missing view.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_rate_app_dialog.
 */
public final class FragmentRateAppDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button noButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView doLaterTextView;

  /**
   * Private so that only bind, after checking every view, can build an instance, and all fields
   * stay fixed afterwards.
   */
  private FragmentRateAppDialogBinding(@NonNull LinearLayout rootView, @NonNull Button noButton, @NonNull Button okButton, @NonNull TextView doLaterTextView) {
    this.rootView = rootView;
    this.noButton = noButton;
    this.okButton = okButton;
    this.doLaterTextView = doLaterTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRateAppDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noButton;
      Button noButton = rootView.findViewById(id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.doLaterTextView;
      TextView doLaterTextView = rootView.findViewById(id);
      if (doLaterTextView == null) {
        break missingId;
      }

      return new FragmentRateAppDialogBinding((LinearLayout) rootView, noButton, okButton, doLaterTextView);
    }
    // For example, if only doLaterTextView is missing, the first two lookups pass, id holds
    // R.id.doLaterTextView, and the message ends in id/doLaterTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
