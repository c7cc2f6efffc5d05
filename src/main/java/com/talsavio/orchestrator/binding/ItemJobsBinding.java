/*
 * Holds references to the eight child views of a job card, with the card itself as root. inflate()
 * creates the item_jobs layout detached, optionally adds it to the parent, then calls bind().
 * bind() looks up each child in a fixed order and throws a NullPointerException naming the first
 * id not found. Field names match the ids they are taken from, though the constructor's parameter
 * names do not.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView;
import com.talsavio.orchestrator.R;

public final class ItemJobsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View indicatorView;

  @NonNull
  public final TextView jobPriorityTextView;

  @NonNull
  public final TextView jobProcessTextView;

  @NonNull
  public final ImageView statusIconImageView;

  @NonNull
  public final TextView jobStateTextView;

  @NonNull
  public final CustomHorizontalScrollView scrollView;

  @NonNull
  public final TextView jobRobotTextView;

  /**
   * Parameter names differ from the fields: divider fills indicatorView, detailText fills
   * jobPriorityTextView, subtitleText fills jobProcessTextView, titleText fills jobStateTextView
   * and valueText fills jobRobotTextView.
   */
  private ItemJobsBinding(@NonNull CardView rootView, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull TextView detailText, @NonNull TextView subtitleText,
      @NonNull ImageView icon, @NonNull TextView titleText,
      @NonNull CustomHorizontalScrollView scrollView, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.indicatorView = divider;
    this.jobPriorityTextView = detailText;
    this.jobProcessTextView = subtitleText;
    this.statusIconImageView = icon;
    this.jobStateTextView = titleText;
    this.scrollView = scrollView;
    this.jobRobotTextView = valueText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // without adding the view. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_jobs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJobsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves the id of the missing view. Lookups
    // run container, indicator, priority, process, robot, state, scroll view, then status icon,
    // and the first null result decides the message.
    missingId: {
      id = R.id.containerLayout;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.jobPriorityTextView;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.jobProcessTextView;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.jobRobotTextView;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.jobStateTextView;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.jobsItemScrollView;
      CustomHorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.statusIconImageView;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookup order, so the robot text view is
      // passed last.
      return new ItemJobsBinding((CardView) rootView, container, divider, detailText,
          subtitleText, icon, titleText, scrollView, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
