/*
 * Binds two required buttons under a LinearLayout root. There is no inflate method, so callers
 * inflate the layout themselves and pass its root to bind. bind finds loginSso, then loginPremise,
 * and throws naming the first one absent.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for login_selection_fragment.
 */
public final class LoginSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginSso;

  @NonNull
  public final Button loginPremise;

  private LoginSelectionFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button loginSso, @NonNull Button loginPremise) {
    this.rootView = rootView;
    this.loginSso = loginSso;
    this.loginPremise = loginPremise;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSelectionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loginSso;
      Button loginSso = rootView.findViewById(id);
      if (loginSso == null) {
        break missingId;
      }

      id = R.id.loginPremise;
      Button loginPremise = rootView.findViewById(id);
      if (loginPremise == null) {
        break missingId;
      }

      // Both buttons were found; the constructor only stores the references, and the cast fails
      // with ClassCastException for a root that is not a LinearLayout.
      return new LoginSelectionFragmentBinding((LinearLayout) rootView, loginSso, loginPremise);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
