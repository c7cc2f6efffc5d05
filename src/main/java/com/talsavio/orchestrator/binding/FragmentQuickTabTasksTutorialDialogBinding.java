/*
 * Typed references for fragment_quick_tab_tasks_tutorial_dialog: four TextViews and an ok button
 * under a LinearLayout root. The caller inflates the layout and hands its root to bind, which
 * looks up each view in declaration order and builds the binding only when all five are present;
 * otherwise it throws NullPointerException with the resource name of the first missing view. The
 * fields are final and public, so callers read the views straight from the binding.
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
 * Typed view references for fragment_quick_tab_tasks_tutorial_dialog.
 */
public final class FragmentQuickTabTasksTutorialDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView quickActionsTutorialTitleTextView;

  @NonNull
  public final TextView quickActionsTutorialAccessMessageTextView;

  @NonNull
  public final TextView quickActionTaskTutorialNotificationTextView;

  @NonNull
  public final TextView doLaterTextView;

  /**
   * okButton has the same id name as in the processes tutorial and number picker layouts, so
   * R.id.okButton is one shared constant; each binding still searches only its own root.
   */
  @NonNull
  public final Button okButton;

  private FragmentQuickTabTasksTutorialDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView quickActionsTutorialTitleTextView, @NonNull TextView quickActionsTutorialAccessMessageTextView, @NonNull TextView quickActionTaskTutorialNotificationTextView, @NonNull TextView doLaterTextView, @NonNull Button okButton) {
    this.rootView = rootView;
    this.quickActionsTutorialTitleTextView = quickActionsTutorialTitleTextView;
    this.quickActionsTutorialAccessMessageTextView = quickActionsTutorialAccessMessageTextView;
    this.quickActionTaskTutorialNotificationTextView = quickActionTaskTutorialNotificationTextView;
    this.doLaterTextView = doLaterTextView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickTabTasksTutorialDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups are sequential: with doLaterTextView and okButton both absent, id holds
    // doLaterTextView's value at the break, so that is the view named.
    missingId: {
      id = R.id.quickActionsTutorialTitleTextView;
      TextView quickActionsTutorialTitleTextView = rootView.findViewById(id);
      if (quickActionsTutorialTitleTextView == null) {
        break missingId;
      }

      id = R.id.quickActionsTutorialAccessMessageTextView;
      TextView quickActionsTutorialAccessMessageTextView = rootView.findViewById(id);
      if (quickActionsTutorialAccessMessageTextView == null) {
        break missingId;
      }

      id = R.id.quickActionTaskTutorialNotificationTextView;
      TextView quickActionTaskTutorialNotificationTextView = rootView.findViewById(id);
      if (quickActionTaskTutorialNotificationTextView == null) {
        break missingId;
      }

      id = R.id.doLaterTextView;
      TextView doLaterTextView = rootView.findViewById(id);
      if (doLaterTextView == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // Four TextView arguments in a row mean a swapped pair compiles and silently shows text in
      // the wrong view; match the constructor's order.
      return new FragmentQuickTabTasksTutorialDialogBinding((LinearLayout) rootView, quickActionsTutorialTitleTextView, quickActionsTutorialAccessMessageTextView, quickActionTaskTutorialNotificationTextView, doLaterTextView, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
