/*
 * Gives typed access to the four text views in an item_drawer_header layout. The inflate overloads
 * create the view and pass it to bind, which searches for the four children in a fixed order and
 * constructs the binding only when every one is present; the root must be a LinearLayout.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for item_drawer_header.
 */
public final class ItemDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tenantUserTextView;

  @NonNull
  public final TextView userTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView versionTextView;

  private ItemDrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tenantUserTextView, @NonNull TextView userTextView, @NonNull TextView titleTextView, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.tenantUserTextView = tenantUserTextView;
    this.userTextView = userTextView;
    this.titleTextView = titleTextView;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the new root rather than the
    // parent, so bind below receives the view it needs to search.
    View root = inflater.inflate(R.layout.item_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerHeaderBinding bind(@NonNull View rootView) {
    // The labelled block stops at the first missing child, and id then holds that child's id. For
    // example, if the tenant and user text views are found but the title view is not, id is
    // R.id.titleTextView at the break, the message ends with that view's resource name, and the
    // version view is never searched for.
    int id;
    missingId: {
      id = R.id.tenantUserTextView;
      TextView tenantUserTextView = rootView.findViewById(id);
      if (tenantUserTextView == null) {
        break missingId;
      }

      id = R.id.userTextView;
      TextView userTextView = rootView.findViewById(id);
      if (userTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView versionTextView = rootView.findViewById(id);
      if (versionTextView == null) {
        break missingId;
      }

      return new ItemDrawerHeaderBinding((LinearLayout) rootView, tenantUserTextView, userTextView, titleTextView, versionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
