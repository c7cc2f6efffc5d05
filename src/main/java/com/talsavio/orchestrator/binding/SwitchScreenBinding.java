/*
 * Wraps the switch_screen layout and exposes the telemetry switch and the toolbar. inflate builds
 * the tree, and bind requires four children in this order: description text, switch, title text
 * and toolbar. It throws with the resource name of the first one absent. Both text views must
 * exist for bind to succeed, even though only the switch and toolbar are kept in fields.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.talsavio.orchestrator.R;

public final class SwitchScreenBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final Switch telemetryEnabledSwitch;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public static SwitchScreenBinding bind(@NonNull View view) {
        // If the switch is missing, i is R.id.telemetryEnabledSwitch at the throw and
        // titleTextView is never looked up.
        int i = R.id.descriptionTextView;
        TextView textView = (TextView) view.findViewById(R.id.descriptionTextView);
        if (textView != null) {

            i = R.id.telemetryEnabledSwitch;
            Switch switchR = (Switch) view.findViewById(R.id.telemetryEnabledSwitch);
            if (switchR != null) {

                i = R.id.titleTextView;
                TextView textView2 = (TextView) view.findViewById(R.id.titleTextView);
                if (textView2 != null) {

                    i = R.id.toolbar;
                    Toolbar toolbarR = (Toolbar) view.findViewById(R.id.toolbar);
                    if (toolbarR != null) {
                        // The root is cast to LinearLayout only here, after all four checks pass.
                        return new SwitchScreenBinding((LinearLayout) view, textView, switchR, textView2, toolbarR);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static SwitchScreenBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SwitchScreenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false, so the inflated root, not viewGroup, is returned and passed to
        // bind. With z true, viewGroup must be non-null for the addView below.
        View inflate = layoutInflater.inflate(R.layout.switch_screen, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private SwitchScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull Switch switchView, @NonNull TextView subtitleView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.telemetryEnabledSwitch = switchView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
