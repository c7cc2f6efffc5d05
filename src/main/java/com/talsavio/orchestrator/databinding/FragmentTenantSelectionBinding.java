/*
 * Gives typed access to an inflated LinearLayout holding an included search header, a tenant
 * RecyclerView and two buttons. bind first wraps the header include in IncludeSearchBinding, then
 * finds the list and each button. It stops at the first absent ID with a NullPointerException that
 * names it. The result only holds the references and sets no listeners or state.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.IncludeSearchBinding;

/**
 * Typed view references for fragment_tenant_selection.
 */
public final class FragmentTenantSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeSearchBinding header;

  @NonNull
  public final RecyclerView tenantsRecyclerView;

  @NonNull
  public final Button switchTenantButton;

  @NonNull
  public final Button loginButton;

  private FragmentTenantSelectionBinding(@NonNull LinearLayout rootView, @NonNull IncludeSearchBinding header, @NonNull RecyclerView tenantsRecyclerView, @NonNull Button switchTenantButton, @NonNull Button loginButton) {
    this.rootView = rootView;
    this.header = header;
    this.tenantsRecyclerView = tenantsRecyclerView;
    this.switchTenantButton = switchTenantButton;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTenantSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // IncludeSearchBinding.bind runs only after header is non-null, and it receives the
      // include's own root view, not this screen's root.
      IncludeSearchBinding binding_header = IncludeSearchBinding.bind(header);

      id = R.id.tenantsRecyclerView;
      RecyclerView tenantsRecyclerView = rootView.findViewById(id);
      if (tenantsRecyclerView == null) {
        break missingId;
      }

      // The two buttons are looked up by separate IDs, so one can be absent while the other
      // exists. When both are absent, the switch button is reported because it is checked first.
      id = R.id.switchTenantButton;
      Button switchTenantButton = rootView.findViewById(id);
      if (switchTenantButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      return new FragmentTenantSelectionBinding((LinearLayout) rootView, binding_header, tenantsRecyclerView, switchTenantButton, loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
