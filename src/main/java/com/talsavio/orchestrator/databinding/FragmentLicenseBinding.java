/*
 * Holds typed references to the license screen's views, which it finds once under an already
 * inflated root so that callers need no repeated id lookups or casts. The static bind is the only
 * way to build an instance. It looks up a recycler list, a progress bar and an included
 * empty-state layout, wraps the included layout in its own binding, and hands all of them to the
 * private constructor. A missing view stops binding at once with an exception that names it, and
 * getRoot returns the root that was passed in, cast to LinearLayout.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

/**
 * Typed view references for fragment_license.
 */
public final class FragmentLicenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView licenseDetailRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LoadingStateBinding includedLicenseEmptyState;

  private FragmentLicenseBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView licenseDetailRecyclerView, @NonNull ProgressBar progressBar, @NonNull LoadingStateBinding includedLicenseEmptyState) {
    this.rootView = rootView;
    this.licenseDetailRecyclerView = licenseDetailRecyclerView;
    this.progressBar = progressBar;
    this.includedLicenseEmptyState = includedLicenseEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLicenseBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.licenseDetailRecyclerView;
      RecyclerView licenseDetailRecyclerView = rootView.findViewById(id);
      if (licenseDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.includedLicenseEmptyState;
      View includedLicenseEmptyState = rootView.findViewById(id);
      if (includedLicenseEmptyState == null) {
        break missingId;
      }
      LoadingStateBinding binding_includedLicenseEmptyState = LoadingStateBinding.bind(includedLicenseEmptyState);

      return new FragmentLicenseBinding((LinearLayout) rootView, licenseDetailRecyclerView, progressBar, binding_includedLicenseEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
