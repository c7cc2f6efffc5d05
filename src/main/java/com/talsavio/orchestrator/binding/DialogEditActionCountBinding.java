/*
 * Typed references for dialog_edit_action_count: a list, an included empty-state layout and two
 * number fields under a LinearLayout root. inflate builds the view tree and passes its root to
 * bind; bind finds recyclerView, emptyState, lastShownCountEditText and currentCountEditText in
 * that order, wraps the included layout in its own EmptyStateBinding, and throws
 * NullPointerException naming the first view it cannot find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for dialog_edit_action_count.
 */
public final class DialogEditActionCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final EditText lastShownCountEditText;

  @NonNull
  public final EditText currentCountEditText;

  private DialogEditActionCountBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull EmptyStateBinding emptyState, @NonNull EditText lastShownCountEditText, @NonNull EditText currentCountEditText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
    this.lastShownCountEditText = lastShownCountEditText;
    this.currentCountEditText = currentCountEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditActionCountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes produce no LayoutParams, so whoever adds the
    // view later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditActionCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_action_count, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditActionCountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyState;
      View emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }
      // The nested bind throws on its own if the toolbar inside the included layout is missing,
      // before either edit text is checked.
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      id = R.id.lastShownCountEditText;
      EditText lastShownCountEditText = rootView.findViewById(id);
      if (lastShownCountEditText == null) {
        break missingId;
      }

      id = R.id.currentCountEditText;
      EditText currentCountEditText = rootView.findViewById(id);
      if (currentCountEditText == null) {
        break missingId;
      }

      // The two EditText arguments sit next to each other, so swapping last-shown and current
      // counts still compiles; keep this order matched to the constructor.
      return new DialogEditActionCountBinding((LinearLayout) rootView, recyclerView, binding_emptyState, lastShownCountEditText, currentCountEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
