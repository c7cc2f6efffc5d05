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

/**
 * Holds typed references to every required child of the card layout, looked up once in bind so
 * callers never search the tree again. The root must be a CardView.
 */
public final class ItemSchedulesBinding implements ViewBinding {
    private final CardView rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final CustomHorizontalScrollView scrollView;

    @NonNull
    public final TextView scheduleJobPriorityTextView;

    @NonNull
    public final TextView scheduleNameTextView;

    @NonNull
    public final TextView scheduleNextRunTextView;

    @NonNull
    public final TextView scheduleProcessTextView;

    @NonNull
    public final TextView scheduleStopAfterTextView;

    @NonNull
    public final TextView scheduleTriggerTextView;

    @NonNull
    public final TextView detailView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public static ItemSchedulesBinding bind(@NonNull View view) {
        // i always holds the ID being looked up, so a null result makes the exception below name
        // exactly that view. Set i before each new findViewById, or the message will name the
        // wrong view.
        int i = 2131362014;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(2131362014);
        if (linearLayout != null) {

            i = 2131362579;
            TextView textView = (TextView) view.findViewById(2131362579);
            if (textView != null) {

                i = 2131362580;
                CustomHorizontalScrollView customHorizontalScrollView = (CustomHorizontalScrollView) view.findViewById(2131362580);
                if (customHorizontalScrollView != null) {

                    i = 2131362584;
                    TextView textView2 = (TextView) view.findViewById(2131362584);
                    if (textView2 != null) {

                        i = 2131362587;
                        TextView textView3 = (TextView) view.findViewById(2131362587);
                        if (textView3 != null) {

                            i = 2131362589;
                            TextView textView4 = (TextView) view.findViewById(2131362589);
                            if (textView4 != null) {

                                i = 2131362591;
                                TextView textView5 = (TextView) view.findViewById(2131362591);
                                if (textView5 != null) {

                                    i = 2131362592;
                                    TextView textView6 = (TextView) view.findViewById(2131362592);
                                    if (textView6 != null) {

                                        i = 2131362594;
                                        TextView textView7 = (TextView) view.findViewById(2131362594);
                                        if (textView7 != null) {

                                            i = 2131362597;
                                            TextView textView8 = (TextView) view.findViewById(2131362597);
                                            if (textView8 != null) {

                                                i = 2131362674;
                                                ImageView imageView = (ImageView) view.findViewById(2131362674);
                                                if (imageView != null) {
                                                    // Reached only when all eleven lookups found a view.
                                                    // The cast throws ClassCastException if the root
                                                    // passed in is not a CardView.
                                                    return new ItemSchedulesBinding((CardView) view, linearLayout, textView, customHorizontalScrollView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, imageView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. Later views are never checked, so a call reports only
        // one missing ID even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemSchedulesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the returned view is the layout root itself rather than the
        // parent. The parent, if given, still supplies layout params.
        View inflate = layoutInflater.inflate(2131558623, viewGroup, false);
        // Attaching is done by hand. If z is true and viewGroup is null, this line throws
        // NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The constructor is private, so instances come only from bind or inflate, after every field
     * has been checked as non-null.
     */
    private ItemSchedulesBinding(@NonNull CardView rootView, @NonNull LinearLayout contentLayout, @NonNull TextView titleView, @NonNull CustomHorizontalScrollView scrollView, @NonNull TextView subtitleView, @NonNull TextView priceView, @NonNull TextView dateView, @NonNull TextView statusView, @NonNull TextView countView, @NonNull TextView nameView, @NonNull TextView detailView, @NonNull ImageView iconView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.scrollView = scrollView;
        this.scheduleJobPriorityTextView = subtitleView;
        this.scheduleNameTextView = priceView;
        this.scheduleNextRunTextView = dateView;
        this.scheduleProcessTextView = statusView;
        this.scheduleStopAfterTextView = countView;
        this.scheduleTriggerTextView = nameView;
        this.detailView = detailView;
        this.iconView = iconView;
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }
}
