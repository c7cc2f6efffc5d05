/*
 * Binds R.layout.frame_content, a FrameLayout tree with a container, a title, a content column and
 * a subtitle. inflate builds the tree and calls bind. bind requires six ids, among them R.id.extra
 * and R.id.icon, to resolve before it builds the binding. The first id that does not resolve is
 * reported in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class FrameContentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final TextView subtitle;

    private FrameContentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull TextView extra, @NonNull ImageView icon, @NonNull TextView title,
            @NonNull LinearLayout content, @NonNull TextView subtitle) {
        this.root = rootView;
        this.container = container;
        this.title = title;
        this.content = content;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the root itself reaches bind; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.frame_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameContentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing view can be reported by name.
        int id;
        // Checked in the order container, extra, icon, title, content, subtitle; a tree missing
        // both icon and subtitle reports icon.
        missingId: {
            id = R.id.container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.extra;
            // A tree without R.id.extra fails here even though all the exposed fields could still
            // be found.
            TextView extra = rootView.findViewById(id);
            if (extra == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new FrameContentBinding((FrameLayout) rootView, container, extra, icon, title, content, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
