package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for fragment_schedule_job_trigger.
 */
public final class FragmentScheduleJobTriggerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentScheduleJobTriggerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleJobTriggerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentScheduleJobTriggerBinding((LinearLayout) rootView);
  }
}
