/*
 * Gives typed access to the card_scroll_layout card: a title, a custom horizontal scroll view,
 * three text views and a LinearLayout container. inflate builds the layout and hands the new root
 * to bind. bind resolves all six children by ID in order and either returns a filled instance or
 * throws an exception naming the first ID it could not find.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView;

public final class CardScrollBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final CustomHorizontalScrollView scrollView;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView titleText;

  private CardScrollBinding(@NonNull CardView rootView, @NonNull TextView titleText,
      @NonNull CustomHorizontalScrollView scrollView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.container = container;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachRoot false lets the parent supply layout parameters without adding
    // the view. The addView below attaches it only on request, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.card_scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the ID currently being looked up, so after a break the code below the labeled
   * block reports exactly the view that was missing.
   */
  @NonNull
  public static CardScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scroll_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      CustomHorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_first_text;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.scroll_second_text;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      // This ID has no scroll_ prefix, unlike the two text IDs before it, so the lookup depends on
      // the layout defining third_text under that exact name.
      id = R.id.third_text;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView. rootView is private, so callers reach the
      // card only through getRoot.
      return new CardScrollBinding((CardView) rootView, titleText, scrollView, firstText, secondText,
          thirdText, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
