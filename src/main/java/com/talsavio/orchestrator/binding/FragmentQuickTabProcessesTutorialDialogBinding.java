package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for fragment_quick_tab_processes_tutorial_dialog.
 */
public final class FragmentQuickTabProcessesTutorialDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentQuickTabProcessesTutorialDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickTabProcessesTutorialDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentQuickTabProcessesTutorialDialogBinding((LinearLayout) rootView);
  }
}
