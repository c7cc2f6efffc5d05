/*
 * Binds a RelativeLayout-rooted view holding a retry button, a progress bar and a RecyclerView.
 * bind is the only factory, so the caller must inflate the hierarchy. bind checks btnRetry,
 * progress, list and contentFrame in that order and throws a NullPointerException naming the first
 * that is missing.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class RecyclerProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView list;

  /**
   * contentFrame must exist for bind to succeed, but it is not stored in any field.
   */
  private RecyclerProgressBinding(@NonNull RelativeLayout rootView, @NonNull Button retryButton,
      @NonNull ProgressBar progress, @NonNull RecyclerView list, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.progress = progress;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The retryButton field is found under the ID btnRetry.
      id = R.id.btnRetry;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other type throws ClassCastException before the
      // constructor runs.
      return new RecyclerProgressBinding((RelativeLayout) rootView, retryButton, progress, list,
          contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
