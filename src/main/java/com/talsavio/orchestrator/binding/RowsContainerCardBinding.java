/*
 * Binds the rows_container_card layout, a CardView holding two ViewHolderRowsContainerLayout row
 * groups, three FrameLayouts, an image, a LinearLayout, three labels and an included status
 * section. inflate creates the layout and passes the root to bind. bind checks eleven IDs in a
 * fixed order and wraps the include in a nested RootLinearBinding. Each found view ends up in a
 * public field, and the first absent ID aborts binding with a NullPointerException naming it.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;
import com.talsavio.orchestrator.presentation.ui.views.ViewHolderRowsContainerLayout;

public final class RowsContainerCardBinding implements ViewBinding {
    private final CardView rootView;

    public final ViewHolderRowsContainerLayout rowsTop;

    public final FrameLayout frameTop;

    public final ImageView image;

    public final LinearLayout linear;

    public final ViewHolderRowsContainerLayout rowsBottom;

    public final FrameLayout frameBottom;

    public final TextView labelTop;

    /**
     * Nested binding for the view found under status_include, created by RootLinearBinding.bind
     * during this class's bind.
     */
    public final RootLinearBinding statusInclude;

    public final TextView labelMiddle;

    public final FrameLayout frameExtra;

    public final TextView labelBottom;

    private RowsContainerCardBinding(CardView rootView, ViewHolderRowsContainerLayout rowsTop,
            FrameLayout frameTop, ImageView image, LinearLayout linear,
            ViewHolderRowsContainerLayout rowsBottom, FrameLayout frameBottom, TextView labelTop,
            RootLinearBinding statusInclude, TextView labelMiddle, FrameLayout frameExtra,
            TextView labelBottom) {
        this.rootView = rootView;
        this.rowsTop = rowsTop;
        this.frameTop = frameTop;
        this.image = image;
        this.linear = linear;
        this.rowsBottom = rowsBottom;
        this.frameBottom = frameBottom;
        this.labelTop = labelTop;
        this.statusInclude = statusInclude;
        this.labelMiddle = labelMiddle;
        this.frameExtra = frameExtra;
        this.labelBottom = labelBottom;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowsContainerCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the inflater returns the card root for bind. When attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.rows_container_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowsContainerCardBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out here, bypassing the return; id still holds that lookup's ID,
        // so the message names the missing view.
        missingId: {
            id = R.id.rows_top;
            // rowsTop and rowsBottom share this custom type but use distinct IDs. A view of
            // another class under either ID throws ClassCastException on assignment rather than
            // being treated as missing.
            ViewHolderRowsContainerLayout rowsTop = rootView.findViewById(id);
            if (rowsTop == null) {
                break missingId;
            }

            id = R.id.frame_top;
            FrameLayout frameTop = rootView.findViewById(id);
            if (frameTop == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linear = rootView.findViewById(id);
            if (linear == null) {
                break missingId;
            }

            id = R.id.rows_bottom;
            ViewHolderRowsContainerLayout rowsBottom = rootView.findViewById(id);
            if (rowsBottom == null) {
                break missingId;
            }

            id = R.id.frame_bottom;
            FrameLayout frameBottom = rootView.findViewById(id);
            if (frameBottom == null) {
                break missingId;
            }

            id = R.id.label_top;
            TextView labelTop = rootView.findViewById(id);
            if (labelTop == null) {
                break missingId;
            }

            id = R.id.status_include;
            View statusInclude = rootView.findViewById(id);
            if (statusInclude == null) {
                break missingId;
            }
            // The include is bound before label_middle, frame_extra and label_bottom are looked
            // up. Any exception from RootLinearBinding.bind therefore propagates first, and those
            // later IDs are never checked.
            RootLinearBinding binding_statusInclude = RootLinearBinding.bind(statusInclude);

            id = R.id.label_middle;
            TextView labelMiddle = rootView.findViewById(id);
            if (labelMiddle == null) {
                break missingId;
            }

            id = R.id.frame_extra;
            FrameLayout frameExtra = rootView.findViewById(id);
            if (frameExtra == null) {
                break missingId;
            }

            id = R.id.label_bottom;
            TextView labelBottom = rootView.findViewById(id);
            if (labelBottom == null) {
                break missingId;
            }

            // The cast to CardView runs after all eleven checks and throws ClassCastException if
            // the root is another type.
            return new RowsContainerCardBinding((CardView) rootView, rowsTop, frameTop, image, linear, rowsBottom, frameBottom, labelTop, binding_statusInclude, labelMiddle, frameExtra, labelBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
