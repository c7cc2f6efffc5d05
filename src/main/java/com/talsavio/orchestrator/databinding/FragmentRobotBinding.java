/*
 * Resolves the pager and tab strip of a fragment layout from a root view and keeps them, with the
 * root, as final typed references. Callers get an instance only through bind, and getRoot hands
 * back the same LinearLayout that was passed in.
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
 * Typed view references for fragment_robot.
 */
public final class FragmentRobotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 robotsViewPager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentRobotBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 robotsViewPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.robotsViewPager = robotsViewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the identifier it was
    // searching for, so the code after the block reports the first view that is absent.
    missingId: {
      id = R.id.robotsViewPager;
      ViewPager2 robotsViewPager = rootView.findViewById(id);
      if (robotsViewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentRobotBinding((LinearLayout) rootView, robotsViewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
