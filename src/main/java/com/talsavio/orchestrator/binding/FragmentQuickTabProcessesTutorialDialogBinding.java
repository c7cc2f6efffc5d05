/*
 * Typed references for fragment_quick_tab_processes_tutorial_dialog: a title, a subtitle and an ok
 * button under a LinearLayout root. Only bind is provided, taking a root the caller inflated; it
 * finds titleTextView, subTitleTextView and okButton in that order and returns only when all three
 * exist.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_quick_tab_processes_tutorial_dialog.
 */
public final class FragmentQuickTabProcessesTutorialDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final Button okButton;

  private FragmentQuickTabProcessesTutorialDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull TextView subTitleTextView, @NonNull Button okButton) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.subTitleTextView = subTitleTextView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickTabProcessesTutorialDialogBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id searched, so a break leaves it naming the absent view for the
    // message below.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = rootView.findViewById(id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // The two TextView parameters are adjacent, so swapping title and subtitle would still
      // compile and show each text in the other's view.
      return new FragmentQuickTabProcessesTutorialDialogBinding((LinearLayout) rootView, titleTextView, subTitleTextView, okButton);
    }
    // For a layout that lacks only the subtitle, the thrown message ends with id/subTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
