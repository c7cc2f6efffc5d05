/*
 * Creates or binds a frame layout holding two images, a constraint layout and a title text.
 * inflate builds R.layout.frame_card, attaches it to the parent if z is set, and then delegates to
 * bind. bind searches the four ids in order, throws an exception naming the first one that is
 * missing, and otherwise wraps the views with the root cast to FrameLayout.
 */
package com.talsavio.orchestrator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class FrameCardBinding implements ViewBinding {
    public final ConstraintLayout card;
    /**
     * Named after its id R.id.imageView3. imageView5 below likewise matches R.id.imageView5.
     */
    public final ImageView imageView3;
    public final ImageView imageView5;
    public final TextView textView;

    private final FrameLayout rootView;

    /**
     * Arguments are stored by position. The first ImageView goes to imageView3 and the second to
     * imageView5, matching the order in which bind finds them.
     */
    private FrameCardBinding(FrameLayout frameLayout, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout, TextView textView) {
        this.rootView = frameLayout;
        this.imageView3 = imageView;
        this.imageView5 = imageView2;
        this.card = constraintLayout;
        this.textView = textView;
    }

    public static FrameCardBinding bind(View view) {
        int id = R.id.imageView3;
        ImageView imageView = (ImageView) view.findViewById(id);
        if (imageView != null) {
            id = R.id.imageView5;
            ImageView imageView2 = (ImageView) view.findViewById(id);
            if (imageView2 != null) {
                id = R.id.card;
                ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(id);
                if (constraintLayout != null) {
                    // The text view is looked up under R.id.title but stored in the field named
                    // textView.
                    id = R.id.title;
                    TextView textView = (TextView) view.findViewById(id);
                    if (textView != null) {
                        // Reached only after all four lookups return non-null views.
                        return new FrameCardBinding((FrameLayout) view, imageView, imageView2, constraintLayout, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Only this three-argument inflate exists. A caller without a parent passes null for viewGroup
     * and false for z.
     */
    public static FrameCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View v = layoutInflater.inflate(R.layout.frame_card, viewGroup, false);
        if (z) {
            viewGroup.addView(v);
        }
        return bind(v);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
