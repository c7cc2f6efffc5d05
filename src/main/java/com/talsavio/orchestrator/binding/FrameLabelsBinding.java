/*
 * Binds a FrameLayout root to eight required children looked up by ID, four of whose TextViews are
 * kept in public fields. bind walks labelOne, labelOneImage, labelTwo, labelThree, labelFour,
 * labelFive, labelFiveHolder and labelFiveImage in that order. It throws naming the first ID whose
 * lookup returns null. There is no inflate method here, so the caller supplies the inflated frame.
 */
package com.talsavio.orchestrator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talsavio.orchestrator.R;

/**
 * View binding for a frame holding several labels.
 */
public final class FrameLabelsBinding implements ViewBinding {
    private final FrameLayout root;

    /**
     * Holds the TextView found under R.id.labelOne; the remaining public labels map to labelTwo,
     * labelThree and labelFour in the same way.
     */
    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    private FrameLabelsBinding(final FrameLayout root, final TextView labelOne, final ImageView labelOneImage,
            final TextView labelTwo, final TextView labelThree, final TextView labelFour, final TextView labelFive,
            final ConstraintLayout labelFiveHolder, final TextView labelFiveImage) {
        this.root = root;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FrameLabelsBinding bind(View rootView) {
        int id;
        // Nesting depth follows lookup order: each null check sets id to the ID just tried and
        // breaks to the throw. A frame missing both labelTwo and labelFive reports labelTwo and
        // never looks up labelFive.
        missingId: {
            int i0 = R.id.labelOne;
            // findViewById's generic result is cast to the declared variable type on assignment,
            // so a view of a different class under any of these IDs throws ClassCastException.
            TextView l1 = rootView.findViewById(i0);
            if (l1 != null) {
                int i1 = R.id.labelOneImage;
                ImageView img = rootView.findViewById(i1);
                if (img != null) {
                    int i2 = R.id.labelTwo;
                    TextView l2 = rootView.findViewById(i2);
                    if (l2 != null) {
                        int i3 = R.id.labelThree;
                        TextView l3 = rootView.findViewById(i3);
                        if (l3 != null) {
                            int i4 = R.id.labelFour;
                            TextView l4 = rootView.findViewById(i4);
                            if (l4 != null) {
                                int i5 = R.id.labelFive;
                                TextView l5 = rootView.findViewById(i5);
                                if (l5 != null) {
                                    int i6 = R.id.labelFiveHolder;
                                    ConstraintLayout hold = rootView.findViewById(i6);
                                    if (hold != null) {
                                        int i7 = R.id.labelFiveImage;
                                        TextView l7 = rootView.findViewById(i7);
                                        if (l7 != null) {
                                            // All eight children must be found before this point;
                                            // the root must also be a FrameLayout or the cast
                                            // throws ClassCastException.
                                            return new FrameLabelsBinding((FrameLayout) rootView, l1, img, l2, l3, l4, l5, hold, l7);
                                        }
                                        id = i7;
                                        break missingId;
                                    }
                                    id = i6;
                                    break missingId;
                                }
                                id = i5;
                                break missingId;
                            }
                            id = i4;
                            break missingId;
                        }
                        id = i3;
                        break missingId;
                    }
                    id = i2;
                    break missingId;
                }
                id = i1;
                break missingId;
            }
            id = i0;
        }
        // getResourceName converts the stored numeric ID into its package:id/entry name for the
        // message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
