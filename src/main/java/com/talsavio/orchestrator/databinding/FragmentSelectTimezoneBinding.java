package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for fragment_select_timezone.
 */
public final class FragmentSelectTimezoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentSelectTimezoneBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectTimezoneBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentSelectTimezoneBinding((LinearLayout) rootView);
  }
}
