/*
 * Gives typed access to the views of the list_content layout. inflate loads that layout and hands
 * its root to bind. bind looks up each required view by ID, wraps the two nested includes in their
 * own bindings and returns an instance whose root is a LinearLayout. If any required view is
 * missing, bind throws a NullPointerException naming the first absent ID, so no instance is built
 * from a partial hierarchy.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class ListContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyStateBinding bottomBar;

  @NonNull
  public final LoadingStateBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  private ListContentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull LoadingStateBinding header, @NonNull EmptyStateBinding bottomBar,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.header = header;
    this.recyclerView = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached hierarchy: with a null parent no parent layout params are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the parent's layout params apply while
    // returning the layout's own root rather than the parent. Attachment is then done explicitly,
    // so bind always receives that root.
    View root = inflater.inflate(R.layout.list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListContentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the first missing ID for the error message.
    // Checks run in the order written: if both header and recyclerList are absent, the message
    // names header.
    missingId: {
      // headerFrame is required: bind fails here if it is absent, even though no field exposes it.
      id = R.id.headerFrame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      LoadingStateBinding headerBinding = LoadingStateBinding.bind(header);

      id = R.id.bottomBar;
      View bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      EmptyStateBinding bottomBarBinding = EmptyStateBinding.bind(bottomBar);

      id = R.id.recyclerList;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ListContentBinding((LinearLayout) rootView, frame, headerBinding, bottomBarBinding,
          list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
