package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for fragment_quick_tab_tasks_tutorial_dialog.
 */
public final class FragmentQuickTabTasksTutorialDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentQuickTabTasksTutorialDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickTabTasksTutorialDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentQuickTabTasksTutorialDialogBinding((LinearLayout) rootView);
  }
}
