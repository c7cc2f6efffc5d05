/*
 * Binds an already-inflated trigger-expand tree, keeping its root and a nested LinearLayout found
 * by id. bind resolves that inner layout once and either returns the binding or throws naming its
 * resource.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for include_trigger_expand.
 */
public final class IncludeTriggerExpandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout triggerExpandProgressLayout;

  /**
   * triggerExpandProgressLayout comes from its own findViewById lookup, not from the root
   * argument, so it is whatever view carries that id.
   */
  private IncludeTriggerExpandBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout triggerExpandProgressLayout) {
    this.rootView = rootView;
    this.triggerExpandProgressLayout = triggerExpandProgressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTriggerExpandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.triggerExpandProgressLayout;
      LinearLayout triggerExpandProgressLayout = rootView.findViewById(id);
      if (triggerExpandProgressLayout == null) {
        break missingId;
      }

      return new IncludeTriggerExpandBinding((LinearLayout) rootView, triggerExpandProgressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
