/*
 * Collects the robot selection screen's views from a root LinearLayout: the list, next button, app
 * bar, refresh container, three header layouts, two header images, and nested bindings for its
 * empty-state and search includes. bind looks each one up in a fixed sequence and either returns a
 * complete instance or throws, naming the first view it could not find. All fields are final and
 * are set once by the private constructor.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.IncludeSearchBinding;
import com.talsavio.orchestrator.binding.LoadingStateBinding;

/**
 * Typed view references for fragment_select_robots.
 */
public final class FragmentSelectRobotsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Nested binding for the included empty-state layout rather than the view itself.
   */
  @NonNull
  public final LoadingStateBinding includeSelectRobotEmptyState;

  @NonNull
  public final IncludeSearchBinding includeSelectRobotSearch;

  /**
   * The three header LinearLayouts share one type, so they are told apart only by field name and
   * constructor position.
   */
  @NonNull
  public final LinearLayout nameHeaderLayout;

  @NonNull
  public final LinearLayout robotStatusHeaderLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout machineHeaderLayout;

  /**
   * The two header images, like the header layouts, have the same type and must be passed in
   * matching positions.
   */
  @NonNull
  public final ImageView nameOrderImageView;

  @NonNull
  public final ImageView robotStatusImageView;

  private FragmentSelectRobotsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Button nextButton, @NonNull AppBarLayout appBar, @NonNull LoadingStateBinding includeSelectRobotEmptyState, @NonNull IncludeSearchBinding includeSelectRobotSearch, @NonNull LinearLayout nameHeaderLayout, @NonNull LinearLayout robotStatusHeaderLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout machineHeaderLayout, @NonNull ImageView nameOrderImageView, @NonNull ImageView robotStatusImageView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.nextButton = nextButton;
    this.appBar = appBar;
    this.includeSelectRobotEmptyState = includeSelectRobotEmptyState;
    this.includeSelectRobotSearch = includeSelectRobotSearch;
    this.nameHeaderLayout = nameHeaderLayout;
    this.robotStatusHeaderLayout = robotStatusHeaderLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.machineHeaderLayout = machineHeaderLayout;
    this.nameOrderImageView = nameOrderImageView;
    this.robotStatusImageView = robotStatusImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The given view must be a LinearLayout, since the constructor call casts it, and it must
   * contain every id looked up below.
   */
  @NonNull
  public static FragmentSelectRobotsBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any step breaks out with id holding that step's identifier, and the later
    // lookups are skipped.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.includeSelectRobotEmptyState;
      View includeSelectRobotEmptyState = rootView.findViewById(id);
      if (includeSelectRobotEmptyState == null) {
        break missingId;
      }
      // The nested bind runs right after the null check; an exception it throws propagates out
      // before the search include is looked up.
      LoadingStateBinding binding_includeSelectRobotEmptyState = LoadingStateBinding.bind(includeSelectRobotEmptyState);

      id = R.id.includeSelectRobotSearch;
      View includeSelectRobotSearch = rootView.findViewById(id);
      if (includeSelectRobotSearch == null) {
        break missingId;
      }
      // The search include follows the same pattern and must exist before the header layouts are
      // searched.
      IncludeSearchBinding binding_includeSelectRobotSearch = IncludeSearchBinding.bind(includeSelectRobotSearch);

      id = R.id.nameHeaderLayout;
      LinearLayout nameHeaderLayout = rootView.findViewById(id);
      if (nameHeaderLayout == null) {
        break missingId;
      }

      id = R.id.robotStatusHeaderLayout;
      LinearLayout robotStatusHeaderLayout = rootView.findViewById(id);
      if (robotStatusHeaderLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // machineHeaderLayout is looked up after swipeRefreshLayout, so when both are missing the
      // reported id is the refresh container's.
      id = R.id.machineHeaderLayout;
      LinearLayout machineHeaderLayout = rootView.findViewById(id);
      if (machineHeaderLayout == null) {
        break missingId;
      }

      id = R.id.nameOrderImageView;
      ImageView nameOrderImageView = rootView.findViewById(id);
      if (nameOrderImageView == null) {
        break missingId;
      }

      id = R.id.robotStatusImageView;
      ImageView robotStatusImageView = rootView.findViewById(id);
      if (robotStatusImageView == null) {
        break missingId;
      }

      // The nested bindings replace the two include views in the argument list; the remaining
      // arguments are the found views in constructor order.
      return new FragmentSelectRobotsBinding((LinearLayout) rootView, recyclerView, nextButton, appBar, binding_includeSelectRobotEmptyState, binding_includeSelectRobotSearch, nameHeaderLayout, robotStatusHeaderLayout, swipeRefreshLayout, machineHeaderLayout, nameOrderImageView, robotStatusImageView);
    }
    // The saved id becomes a resource name for the NullPointerException message, for example
    // naming nextButton when the list was found but the button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
