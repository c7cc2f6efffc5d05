/*
 * Binds a schedule card made of a CardView root, a container layout, a horizontal scroll view, a
 * status icon and eight TextViews. inflate() creates item_schedules detached, optionally adds it
 * to the parent, then calls bind(). bind() checks eleven ids in nested order and throws a
 * NullPointerException naming the first one not found. Most fields share their id's name, but
 * titleView and detailView hold the environment and type text views.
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

public final class ItemSchedulesBinding implements ViewBinding {
    /**
     * Returned by getRoot(); it is the same view passed to bind(), cast to CardView.
     */
    private final CardView rootView;

    /**
     * Holds the view with id containerLayout.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Holds the view with id scheduleEnvironmentTextView.
     */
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

    /**
     * Holds the view with id scheduleTypeTextView.
     */
    @NonNull
    public final TextView detailView;

    /**
     * Holds the view with id statusIconImageView.
     */
    @NonNull
    public final ImageView iconView;

    @NonNull
    public static ItemSchedulesBinding bind(@NonNull View view) {
        // i is set before each lookup, so when any nested check fails, control leaves every if
        // with i naming that view. For instance, a missing scheduleNextRunTextView leaves i equal
        // to R.id.scheduleNextRunTextView.
        int i = R.id.containerLayout;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.containerLayout);
        if (linearLayout != null) {

            i = R.id.scheduleEnvironmentTextView;
            TextView textView = (TextView) view.findViewById(R.id.scheduleEnvironmentTextView);
            if (textView != null) {

                i = R.id.scheduleItemScrollView;
                // The found view must be a CustomHorizontalScrollView; any other view type with
                // this id makes the cast throw ClassCastException.
                CustomHorizontalScrollView customHorizontalScrollView = (CustomHorizontalScrollView) view.findViewById(R.id.scheduleItemScrollView);
                if (customHorizontalScrollView != null) {

                    i = R.id.scheduleJobPriorityTextView;
                    TextView textView2 = (TextView) view.findViewById(R.id.scheduleJobPriorityTextView);
                    if (textView2 != null) {

                        i = R.id.scheduleNameTextView;
                        TextView textView3 = (TextView) view.findViewById(R.id.scheduleNameTextView);
                        if (textView3 != null) {

                            i = R.id.scheduleNextRunTextView;
                            TextView textView4 = (TextView) view.findViewById(R.id.scheduleNextRunTextView);
                            if (textView4 != null) {

                                i = R.id.scheduleProcessTextView;
                                TextView textView5 = (TextView) view.findViewById(R.id.scheduleProcessTextView);
                                if (textView5 != null) {

                                    i = R.id.scheduleStopAfterTextView;
                                    TextView textView6 = (TextView) view.findViewById(R.id.scheduleStopAfterTextView);
                                    if (textView6 != null) {

                                        i = R.id.scheduleTriggerTextView;
                                        TextView textView7 = (TextView) view.findViewById(R.id.scheduleTriggerTextView);
                                        if (textView7 != null) {

                                            i = R.id.scheduleTypeTextView;
                                            TextView textView8 = (TextView) view.findViewById(R.id.scheduleTypeTextView);
                                            if (textView8 != null) {

                                                i = R.id.statusIconImageView;
                                                ImageView imageView = (ImageView) view.findViewById(R.id.statusIconImageView);
                                                if (imageView != null) {
                                                    // Reached only when all eleven lookups are non-null.
                                                    // Arguments follow lookup order, and a root that is
                                                    // not a CardView throws ClassCastException.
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
        // This is the single exit for every failed check; getResourceName turns i into the
        // resource's name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemSchedulesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false, so the view gets parent's layout params but is added
        // only by the explicit addView, which needs viewGroup to be non-null when z is true.
        View inflate = layoutInflater.inflate(R.layout.item_schedules, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Parameter names do not match the fields: subtitleView through nameView fill the priority,
     * name, next-run, process, stop-after and trigger fields in that order.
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
