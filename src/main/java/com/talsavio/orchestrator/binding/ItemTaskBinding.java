/*
 * Binds the item_task row. inflate creates it under an optional parent, attaches it by hand when
 * asked, and passes it to bind. bind resolves ten required children in a fixed order before
 * building the holder. Every field is final and set once in the private constructor, so a binding
 * never exists with a missing child. Callers reach the eight TextViews, the container layout and
 * the divider through fields instead of searching the tree again.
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
 * Typed view references for item_task.
 */
public final class ItemTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView userInitialTextViewTextView;

  @NonNull
  public final TextView assignTaskTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView taskCatalogNameTextView;

  @NonNull
  public final TextView taskIdTextView;

  @NonNull
  public final TextView taskTypeTextView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView viewTaskTextView;

  @NonNull
  public final TextView priorityTextView;

  /**
   * Declared as a plain View, so the divider lookup accepts any view type carrying that ID.
   */
  @NonNull
  public final View divider;

  /**
   * Several parameters share the TextView type, so swapping two arguments in the call from bind
   * would still compile and attach fields to the wrong views.
   */
  private ItemTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView userInitialTextViewTextView, @NonNull TextView assignTaskTextView, @NonNull TextView titleTextView, @NonNull TextView taskCatalogNameTextView, @NonNull TextView taskIdTextView, @NonNull TextView taskTypeTextView, @NonNull LinearLayout container, @NonNull TextView viewTaskTextView, @NonNull TextView priorityTextView, @NonNull View divider) {
    this.rootView = rootView;
    this.userInitialTextViewTextView = userInitialTextViewTextView;
    this.assignTaskTextView = assignTaskTextView;
    this.titleTextView = titleTextView;
    this.taskCatalogNameTextView = taskCatalogNameTextView;
    this.taskIdTextView = taskIdTextView;
    this.taskTypeTextView = taskTypeTextView;
    this.container = container;
    this.viewTaskTextView = viewTaskTextView;
    this.priorityTextView = priorityTextView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the row itself. addView below does the attaching and
    // throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.item_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on the first null the break carries that view's ID
    // out and later lookups are skipped. If taskIdTextView and divider were both absent, only
    // taskIdTextView would be reported.
    missingId: {
      id = R.id.userInitialTextViewTextView;
      TextView userInitialTextViewTextView = rootView.findViewById(id);
      if (userInitialTextViewTextView == null) {
        break missingId;
      }

      id = R.id.assignTaskTextView;
      TextView assignTaskTextView = rootView.findViewById(id);
      if (assignTaskTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.taskCatalogNameTextView;
      TextView taskCatalogNameTextView = rootView.findViewById(id);
      if (taskCatalogNameTextView == null) {
        break missingId;
      }

      id = R.id.taskIdTextView;
      TextView taskIdTextView = rootView.findViewById(id);
      if (taskIdTextView == null) {
        break missingId;
      }

      id = R.id.taskTypeTextView;
      TextView taskTypeTextView = rootView.findViewById(id);
      if (taskTypeTextView == null) {
        break missingId;
      }

      // The generic findViewById casts at this assignment, so a view with this ID that is not a
      // LinearLayout throws ClassCastException.
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.viewTaskTextView;
      TextView viewTaskTextView = rootView.findViewById(id);
      if (viewTaskTextView == null) {
        break missingId;
      }

      id = R.id.priorityTextView;
      TextView priorityTextView = rootView.findViewById(id);
      if (priorityTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root itself must be a LinearLayout.
      return new ItemTaskBinding((LinearLayout) rootView, userInitialTextViewTextView, assignTaskTextView, titleTextView, taskCatalogNameTextView, taskIdTextView, taskTypeTextView, container, viewTaskTextView, priorityTextView, divider);
    }
    // The message names the ID resource, for example ending in id/container when that lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
