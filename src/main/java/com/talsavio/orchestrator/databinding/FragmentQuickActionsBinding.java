/*
 * Binds the quick actions screen, which holds a ViewPager2 and a TabLayout under a LinearLayout
 * root. bind finds both by id and throws, naming the first one that is absent; otherwise it builds
 * the instance through the private constructor, and getRoot returns the root given to bind.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_quick_actions.
 */
public final class FragmentQuickActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout quickActionTabLayout;

  private FragmentQuickActionsBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager, @NonNull TabLayout quickActionTabLayout) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.quickActionTabLayout = quickActionTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickActionsBinding bind(@NonNull View rootView) {
    int id;
    // The two lookups run in order; if viewPager is missing, the tab layout is never searched and
    // the message names viewPager.
    missingId: {
      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.quickActionTabLayout;
      TabLayout quickActionTabLayout = rootView.findViewById(id);
      if (quickActionTabLayout == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a LinearLayout; otherwise
      // ClassCastException is thrown.
      return new FragmentQuickActionsBinding((LinearLayout) rootView, viewPager, quickActionTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
