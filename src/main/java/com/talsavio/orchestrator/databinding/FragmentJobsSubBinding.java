/*
 * Binds an inflated jobs list layout with a LinearLayout root, collecting an app bar, a list with
 * its refresh container, a horizontal scroll view, a schedule filter row, four header
 * LinearLayouts and four sort ImageViews. bind performs eighteen lookups in a fixed order, and two
 * of them are included sections that are wrapped at once in their own binding types. The first
 * lookup that returns null stops the whole bind with a NullPointerException naming that ID.
 * Otherwise the private constructor stores every view unchanged, and getRoot returns the root that
 * was passed in.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.binding.IncludeSearchBinding;
import com.talsavio.orchestrator.binding.LoadingStateBinding;
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView;

/**
 * Typed view references for fragment_jobs_sub.
 */
public final class FragmentJobsSubBinding implements ViewBinding {
  /**
   * Exposed through getRoot; typed LinearLayout because bind casts the passed root to that class
   * at the end.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A binding over the included search section rather than a view; its root came from the
   * includedJobsSearch lookup.
   */
  @NonNull
  public final IncludeSearchBinding includedJobsSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Typed as the app's own CustomHorizontalScrollView, so a view under this ID that is not that
   * class or a subclass fails bind with ClassCastException.
   */
  @NonNull
  public final CustomHorizontalScrollView scrollView;

  @NonNull
  public final LoadingStateBinding includedJobsEmptyState;

  @NonNull
  public final LinearLayout jobsScheduleFilterLayout;

  @NonNull
  public final TextView jobsScheduleFilterTextView;

  @NonNull
  public final TextView jobsRobotHeaderTextView;

  /**
   * The four sort ImageViews and four header LinearLayouts are bound as separate fields; bind does
   * not check that any icon sits inside a header.
   */
  @NonNull
  public final ImageView jobProcessSortImageView;

  @NonNull
  public final ImageView jobsRobotSortImageView;

  @NonNull
  public final ImageView jobStateSortImageView;

  @NonNull
  public final ImageView jobPrioritySortImageView;

  @NonNull
  public final LinearLayout jobsProcessHeader;

  @NonNull
  public final LinearLayout jobsRobotHeader;

  @NonNull
  public final LinearLayout jobsStateHeader;

  @NonNull
  public final LinearLayout jobsPriorityHeader;

  @NonNull
  public final ImageView jobsScheduleFilterCloseImageView;

  /**
   * Private, so bind is the only way to build an instance; arguments are stored in the fields of
   * the same name, in the order bind passes them.
   */
  private FragmentJobsSubBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull IncludeSearchBinding includedJobsSearch, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull CustomHorizontalScrollView scrollView, @NonNull LoadingStateBinding includedJobsEmptyState, @NonNull LinearLayout jobsScheduleFilterLayout, @NonNull TextView jobsScheduleFilterTextView, @NonNull TextView jobsRobotHeaderTextView, @NonNull ImageView jobProcessSortImageView, @NonNull ImageView jobsRobotSortImageView, @NonNull ImageView jobStateSortImageView, @NonNull ImageView jobPrioritySortImageView, @NonNull LinearLayout jobsProcessHeader, @NonNull LinearLayout jobsRobotHeader, @NonNull LinearLayout jobsStateHeader, @NonNull LinearLayout jobsPriorityHeader, @NonNull ImageView jobsScheduleFilterCloseImageView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.includedJobsSearch = includedJobsSearch;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.scrollView = scrollView;
    this.includedJobsEmptyState = includedJobsEmptyState;
    this.jobsScheduleFilterLayout = jobsScheduleFilterLayout;
    this.jobsScheduleFilterTextView = jobsScheduleFilterTextView;
    this.jobsRobotHeaderTextView = jobsRobotHeaderTextView;
    this.jobProcessSortImageView = jobProcessSortImageView;
    this.jobsRobotSortImageView = jobsRobotSortImageView;
    this.jobStateSortImageView = jobStateSortImageView;
    this.jobPrioritySortImageView = jobPrioritySortImageView;
    this.jobsProcessHeader = jobsProcessHeader;
    this.jobsRobotHeader = jobsRobotHeader;
    this.jobsStateHeader = jobsStateHeader;
    this.jobsPriorityHeader = jobsPriorityHeader;
    this.jobsScheduleFilterCloseImageView = jobsScheduleFilterCloseImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException for the first missing ID, and ClassCastException when a view has
   * an unexpected class or the root is not a LinearLayout.
   */
  @NonNull
  public static FragmentJobsSubBinding bind(@NonNull View rootView) {
    // id is set before every lookup so that, after a break, it still holds the ID that was not
    // found.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.includedJobsSearch;
      // Fetched as a plain View, since typed access comes from the IncludeSearchBinding built on
      // the next statement.
      View includedJobsSearch = rootView.findViewById(id);
      if (includedJobsSearch == null) {
        break missingId;
      }
      // Runs before recyclerView is looked up, so an exception from inside the nested bind
      // surfaces ahead of any later missing-view message.
      IncludeSearchBinding binding_includedJobsSearch = IncludeSearchBinding.bind(includedJobsSearch);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The class check for CustomHorizontalScrollView happens at this assignment, before the null
      // check.
      CustomHorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.includedJobsEmptyState;
      View includedJobsEmptyState = rootView.findViewById(id);
      if (includedJobsEmptyState == null) {
        break missingId;
      }
      // The second included section is wrapped the same way: the include's own ID is checked
      // first, then its nested binding is built.
      LoadingStateBinding binding_includedJobsEmptyState = LoadingStateBinding.bind(includedJobsEmptyState);

      id = R.id.jobsScheduleFilterLayout;
      LinearLayout jobsScheduleFilterLayout = rootView.findViewById(id);
      if (jobsScheduleFilterLayout == null) {
        break missingId;
      }

      id = R.id.jobsScheduleFilterTextView;
      TextView jobsScheduleFilterTextView = rootView.findViewById(id);
      if (jobsScheduleFilterTextView == null) {
        break missingId;
      }

      id = R.id.jobsRobotHeaderTextView;
      TextView jobsRobotHeaderTextView = rootView.findViewById(id);
      if (jobsRobotHeaderTextView == null) {
        break missingId;
      }

      id = R.id.jobProcessSortImageView;
      ImageView jobProcessSortImageView = rootView.findViewById(id);
      if (jobProcessSortImageView == null) {
        break missingId;
      }

      id = R.id.jobsRobotSortImageView;
      ImageView jobsRobotSortImageView = rootView.findViewById(id);
      if (jobsRobotSortImageView == null) {
        break missingId;
      }

      id = R.id.jobStateSortImageView;
      ImageView jobStateSortImageView = rootView.findViewById(id);
      if (jobStateSortImageView == null) {
        break missingId;
      }

      id = R.id.jobPrioritySortImageView;
      ImageView jobPrioritySortImageView = rootView.findViewById(id);
      if (jobPrioritySortImageView == null) {
        break missingId;
      }

      id = R.id.jobsProcessHeader;
      LinearLayout jobsProcessHeader = rootView.findViewById(id);
      if (jobsProcessHeader == null) {
        break missingId;
      }

      id = R.id.jobsRobotHeader;
      LinearLayout jobsRobotHeader = rootView.findViewById(id);
      if (jobsRobotHeader == null) {
        break missingId;
      }

      id = R.id.jobsStateHeader;
      LinearLayout jobsStateHeader = rootView.findViewById(id);
      if (jobsStateHeader == null) {
        break missingId;
      }

      // For example, if a layout lacks both jobsPriorityHeader and
      // jobsScheduleFilterCloseImageView, the message names only jobsPriorityHeader, because its
      // lookup comes first and breaks out.
      id = R.id.jobsPriorityHeader;
      LinearLayout jobsPriorityHeader = rootView.findViewById(id);
      if (jobsPriorityHeader == null) {
        break missingId;
      }

      id = R.id.jobsScheduleFilterCloseImageView;
      ImageView jobsScheduleFilterCloseImageView = rootView.findViewById(id);
      if (jobsScheduleFilterCloseImageView == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views; the arguments follow the
      // constructor's parameter order, where the many ImageView and LinearLayout arguments would
      // accept each other if swapped.
      return new FragmentJobsSubBinding((LinearLayout) rootView, appBar, binding_includedJobsSearch, recyclerView, swipeRefreshLayout, scrollView, binding_includedJobsEmptyState, jobsScheduleFilterLayout, jobsScheduleFilterTextView, jobsRobotHeaderTextView, jobProcessSortImageView, jobsRobotSortImageView, jobStateSortImageView, jobPrioritySortImageView, jobsProcessHeader, jobsRobotHeader, jobsStateHeader, jobsPriorityHeader, jobsScheduleFilterCloseImageView);
    }
    // getResourceName returns the full package:type/entry name, and concat appends it to the fixed
    // prefix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
