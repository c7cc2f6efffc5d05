/*
 * Finds the button, list and progress bar of the job-scheduling screen under a given root and
 * stores them as final fields. bind either returns the filled instance or throws if one of them is
 * absent.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_schedule_job.
 */
public final class FragmentScheduleJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button scheduleJobButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar scheduleJobProgressBar;

  private FragmentScheduleJobBinding(@NonNull LinearLayout rootView, @NonNull Button scheduleJobButton, @NonNull RecyclerView recyclerView, @NonNull ProgressBar scheduleJobProgressBar) {
    this.rootView = rootView;
    // The assignment order differs from the parameter order; this has no effect, since each field
    // takes its own matching parameter.
    this.scheduleJobProgressBar = scheduleJobProgressBar;
    this.scheduleJobButton = scheduleJobButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleJobBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null exits this block, and id keeps that view's identifier so
    // the exception below can name it.
    missingId: {
      id = R.id.scheduleJobButton;
      Button scheduleJobButton = rootView.findViewById(id);
      if (scheduleJobButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scheduleJobProgressBar;
      ProgressBar scheduleJobProgressBar = rootView.findViewById(id);
      if (scheduleJobProgressBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind expects a LinearLayout root.
      return new FragmentScheduleJobBinding((LinearLayout) rootView, scheduleJobButton, recyclerView, scheduleJobProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
