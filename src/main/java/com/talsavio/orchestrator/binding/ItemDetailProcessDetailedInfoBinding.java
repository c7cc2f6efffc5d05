/*
 * Binds the item_detail_process_detailed_info card, a CardView with two switch rows and several
 * label-and-value rows. inflate builds the layout detached, adds it to the parent when asked, and
 * passes it to bind. bind looks up sixteen child ids in a fixed order and throws on the first one
 * missing; it builds the binding only when all sixteen are found. Each public field ends up with
 * the view found under the id of its own name, whatever the constructor's parameter names say.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemDetailProcessDetailedInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout alwaysRunningProcessLayout;

  @NonNull
  public final Switch alwaysRunningProcessSwitch;

  @NonNull
  public final FrameLayout autoStartProcessLayout;

  @NonNull
  public final Switch autoStartProcessSwitch;

  @NonNull
  public final RelativeLayout environmentLayout;

  @NonNull
  public final TextView environmentTextView;

  @NonNull
  public final FrameLayout jobPriorityLayout;

  @NonNull
  public final TextView jobPriorityTextView;

  @NonNull
  public final TextView packageTextView;

  @NonNull
  public final RelativeLayout processTypeLayout;

  @NonNull
  public final TextView processTypeTextView;

  @NonNull
  public final TextView processVersionTextView;

  /**
   * Parameters come in the same order as the lookups in bind, and they are matched to fields by
   * position. For example, rowThreeLabel is the twelfth view found, the one under packageTextView,
   * and it fills packageTextView.
   */
  private ItemDetailProcessDetailedInfoBinding(@NonNull CardView rootView, @NonNull FrameLayout bannerFrame,
      @NonNull Switch bannerSwitch, @NonNull FrameLayout detailsFrame,
      @NonNull Switch detailsSwitch, @NonNull TextView rowOneHead, @NonNull RelativeLayout rowOne,
      @NonNull TextView rowOneLabel, @NonNull FrameLayout rowTwoFrame,
      @NonNull TextView rowTwoText, @NonNull TextView rowThreeHead,
      @NonNull RelativeLayout rowThreeHolder, @NonNull TextView rowThreeLabel,
      @NonNull TextView logVersion, @NonNull RelativeLayout rowFour,
      @NonNull TextView rowFourLabel, @NonNull TextView rowFiveLabel) {
    this.rootView = rootView;
    this.alwaysRunningProcessLayout = bannerFrame;
    this.alwaysRunningProcessSwitch = bannerSwitch;
    this.autoStartProcessLayout = detailsFrame;
    this.autoStartProcessSwitch = detailsSwitch;
    this.environmentLayout = rowOne;
    this.environmentTextView = rowOneLabel;
    this.jobPriorityLayout = rowTwoFrame;
    this.jobPriorityTextView = rowTwoText;
    // rowFour and rowFourLabel hold the views found under processTypeLayout and
    // processTypeTextView, and rowFiveLabel holds the one found under processVersionTextView.
    this.packageTextView = rowThreeLabel;
    this.processTypeLayout = rowFour;
    this.processTypeTextView = rowFourLabel;
    this.processVersionTextView = rowFiveLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailProcessDetailedInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives layout parameters without attaching; when attachToParent is
    // true the view is added on the next step, before binding.
    View root = inflater.inflate(R.layout.item_detail_process_detailed_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailProcessDetailedInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so once a break leaves the block it holds the first id not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, so the order sets
    // the message. With both switch rows present but no environmentLabelTextView, id is
    // R.id.environmentLabelTextView, even if later ids are missing too.
    missingId: {
      id = R.id.alwaysRunningProcessLayout;
      FrameLayout bannerFrame = rootView.findViewById(id);
      if (bannerFrame == null) {
        break missingId;
      }

      id = R.id.alwaysRunningProcessSwitch;
      Switch bannerSwitch = rootView.findViewById(id);
      if (bannerSwitch == null) {
        break missingId;
      }

      id = R.id.autoStartProcessLayout;
      FrameLayout detailsFrame = rootView.findViewById(id);
      if (detailsFrame == null) {
        break missingId;
      }

      id = R.id.autoStartProcessSwitch;
      Switch detailsSwitch = rootView.findViewById(id);
      if (detailsSwitch == null) {
        break missingId;
      }

      // The label views of the environment, package and process type rows are required here just
      // as the value views are, so a layout without any one of them fails to bind.
      id = R.id.environmentLabelTextView;
      TextView rowOneHead = rootView.findViewById(id);
      if (rowOneHead == null) {
        break missingId;
      }

      id = R.id.environmentLayout;
      RelativeLayout rowOne = rootView.findViewById(id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.environmentTextView;
      TextView rowOneLabel = rootView.findViewById(id);
      if (rowOneLabel == null) {
        break missingId;
      }

      id = R.id.jobPriorityLayout;
      FrameLayout rowTwoFrame = rootView.findViewById(id);
      if (rowTwoFrame == null) {
        break missingId;
      }

      id = R.id.jobPriorityTextView;
      TextView rowTwoText = rootView.findViewById(id);
      if (rowTwoText == null) {
        break missingId;
      }

      id = R.id.packageLabelTextView;
      TextView rowThreeHead = rootView.findViewById(id);
      if (rowThreeHead == null) {
        break missingId;
      }

      id = R.id.packageLayout;
      RelativeLayout rowThreeHolder = rootView.findViewById(id);
      if (rowThreeHolder == null) {
        break missingId;
      }

      id = R.id.packageTextView;
      TextView rowThreeLabel = rootView.findViewById(id);
      if (rowThreeLabel == null) {
        break missingId;
      }

      id = R.id.processTypeLabelTextView;
      TextView logVersion = rootView.findViewById(id);
      if (logVersion == null) {
        break missingId;
      }

      id = R.id.processTypeLayout;
      RelativeLayout rowFour = rootView.findViewById(id);
      if (rowFour == null) {
        break missingId;
      }

      id = R.id.processTypeTextView;
      TextView rowFourLabel = rootView.findViewById(id);
      if (rowFourLabel == null) {
        break missingId;
      }

      id = R.id.processVersionTextView;
      TextView rowFiveLabel = rootView.findViewById(id);
      if (rowFiveLabel == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type gives ClassCastException after all
      // sixteen lookups succeed.
      return new ItemDetailProcessDetailedInfoBinding((CardView) rootView, bannerFrame, bannerSwitch, detailsFrame,
          detailsSwitch, rowOneHead, rowOne, rowOneLabel, rowTwoFrame, rowTwoText, rowThreeHead,
          rowThreeHolder, rowThreeLabel, logVersion, rowFour, rowFourLabel, rowFiveLabel);
    }
    // The message carries the full package:type/entry name of the id that was tried last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
