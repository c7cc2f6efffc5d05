/*
 * Binds the maintenance mode screen, whose four buttons offer ok, retry, logout and cancel. bind
 * looks the buttons up in that order under the given root and builds the instance only when all
 * four exist; otherwise it throws, naming the first absent one. The private constructor sets each
 * final field once.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_maintenance_mode.
 */
public final class FragmentMaintenanceModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button maintenanceModeOkButton;

  @NonNull
  public final Button maintenanceModeRetryButton;

  @NonNull
  public final Button maintenanceModeLogoutButton;

  @NonNull
  public final Button maintenanceModeCancelButton;

  /**
   * Private so that instances come only from bind, which ensures every argument was found and is
   * non-null.
   */
  private FragmentMaintenanceModeBinding(@NonNull LinearLayout rootView, @NonNull Button maintenanceModeOkButton, @NonNull Button maintenanceModeRetryButton, @NonNull Button maintenanceModeLogoutButton, @NonNull Button maintenanceModeCancelButton) {
    this.rootView = rootView;
    this.maintenanceModeOkButton = maintenanceModeOkButton;
    this.maintenanceModeRetryButton = maintenanceModeRetryButton;
    this.maintenanceModeLogoutButton = maintenanceModeLogoutButton;
    this.maintenanceModeCancelButton = maintenanceModeCancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaintenanceModeBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits this block with id pointing at the missing view, and falling through to the
    // return means all four lookups succeeded.
    missingId: {
      id = R.id.maintenanceModeOkButton;
      Button maintenanceModeOkButton = rootView.findViewById(id);
      if (maintenanceModeOkButton == null) {
        break missingId;
      }

      id = R.id.maintenanceModeRetryButton;
      Button maintenanceModeRetryButton = rootView.findViewById(id);
      if (maintenanceModeRetryButton == null) {
        break missingId;
      }

      id = R.id.maintenanceModeLogoutButton;
      Button maintenanceModeLogoutButton = rootView.findViewById(id);
      if (maintenanceModeLogoutButton == null) {
        break missingId;
      }

      id = R.id.maintenanceModeCancelButton;
      Button maintenanceModeCancelButton = rootView.findViewById(id);
      if (maintenanceModeCancelButton == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view exception.
      return new FragmentMaintenanceModeBinding((LinearLayout) rootView, maintenanceModeOkButton, maintenanceModeRetryButton, maintenanceModeLogoutButton, maintenanceModeCancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
