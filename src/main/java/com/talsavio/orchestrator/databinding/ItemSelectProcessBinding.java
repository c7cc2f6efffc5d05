/*
 * Binds a process row: a CardView holding a favourite icon, an interaction icon and a name.
 * inflate creates the row, optionally adds it to a parent, and hands it to bind. bind looks up the
 * three ids in order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.talsavio.orchestrator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class ItemSelectProcessBinding implements ViewBinding {
    private final CardView rootView;

    @NonNull
    public final ImageView favoriteImageView;

    @NonNull
    public final ImageView processInteractionIconImageView;

    @NonNull
    public final TextView processNameTextView;

    @NonNull
    public static ItemSelectProcessBinding bind(@NonNull View view) {
        // i follows each lookup in turn, so the error names the first absent id; for example, a
        // missing name text leaves i equal to R.id.processNameTextView.
        int i = R.id.favoriteImageView;
        ImageView imageView = (ImageView) view.findViewById(R.id.favoriteImageView);
        if (imageView != null) {

            i = R.id.processInteractionIconImageView;
            ImageView imageView2 = (ImageView) view.findViewById(R.id.processInteractionIconImageView);
            if (imageView2 != null) {

                i = R.id.processNameTextView;
                TextView textView = (TextView) view.findViewById(R.id.processNameTextView);
                if (textView != null) {
                    // The root is cast to CardView without a check, so the item layout's top-level
                    // element must be a CardView.
                    return new ItemSelectProcessBinding((CardView) view, imageView, imageView2, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemSelectProcessBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.item_select_process, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * iconView becomes favoriteImageView, badgeView becomes processInteractionIconImageView and
     * titleView becomes processNameTextView; the two ImageView arguments share a type, so swapping
     * them would still compile.
     */
    private ItemSelectProcessBinding(@NonNull CardView rootView, @NonNull ImageView iconView, @NonNull ImageView badgeView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.favoriteImageView = iconView;
        this.processInteractionIconImageView = badgeView;
        this.processNameTextView = titleView;
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }
}
