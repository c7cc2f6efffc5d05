/*
 * Gives typed access to the children of an existing card layout, so callers reach each view
 * without repeated lookups. The static bind method searches fifteen ids under the given root in a
 * fixed order. It stops at the first lookup that returns null and throws an exception naming that
 * id's resource. When every lookup succeeds, the found views go to the private constructor. The
 * root must itself be a CardView, and it serves both as getRoot() and as the public cardView
 * field. The class only binds a tree that was already built elsewhere.
 */
package com.talsavio.orchestrator.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talsavio.orchestrator.R;

public final class CardDetailsBinding implements ViewBinding {
    public final CardView cardView;
    public final View divider;
    public final ConstraintLayout footer;
    public final TextView footerHint;
    public final TextView footerLabel;
    public final TextView footerTitle;
    public final ConstraintLayout header;
    public final TextView headerTitle;
    public final ConstraintLayout section;
    public final TextView sectionTitle;
    public final View separator;

    /**
     * Private so callers reach the root only through getRoot(), typed as CardView rather than the
     * plain View the interface declares.
     */
    private final CardView rootView;
    public final View viewDivider;

    /**
     * Arguments are matched to fields by position, not by id. footerLabel receives textView6,
     * which bind found under R.id.footerText. viewDivider receives the view found under
     * R.id.viewDivider. footerHint receives the TextView found under R.id.footerHint. Check bind's
     * call before reordering anything here.
     */
    private CardDetailsBinding(CardView cardView, ConstraintLayout constraintLayout, TextView textView, View view, TextView textView2, ConstraintLayout constraintLayout2, TextView textView3, FrameLayout frameLayout, View view2, TextView textView4, ConstraintLayout constraintLayout3, TextView textView5, FrameLayout frameLayout2, View view3, TextView textView6, View view4, CardView cardView2) {
        this.rootView = cardView;
        this.header = constraintLayout;
        this.headerTitle = textView;
        this.divider = view;
        this.footerTitle = textView2;
        this.section = constraintLayout2;
        this.sectionTitle = textView3;
        this.separator = view2;
        this.footerHint = textView4;
        this.footer = constraintLayout3;
        this.viewDivider = view3;
        this.footerLabel = textView6;
        this.cardView = cardView2;
    }

    public static CardDetailsBinding bind(View view) {
        // id is reassigned just before each lookup, so when a lookup yields null and control falls
        // through to the throw, id still names the absent view. For example, if R.id.section is
        // missing, the first four lookups succeed, id is set to R.id.section, the null check
        // fails, and the exception reports that id.
        int id = R.id.header;
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(id);
        if (constraintLayout != null) {
            id = R.id.headerTitle;
            TextView textView = (TextView) view.findViewById(id);
            if (textView != null) {
                id = R.id.divider;
                View v = view.findViewById(id);
                if (v != null) {
                    id = R.id.footerTitle;
                    TextView textView2 = (TextView) view.findViewById(id);
                    if (textView2 != null) {
                        id = R.id.section;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(id);
                        if (constraintLayout2 != null) {
                            id = R.id.sectionTitle;
                            TextView textView3 = (TextView) view.findViewById(id);
                            if (textView3 != null) {
                                id = R.id.separator;
                                // The views under R.id.separator and, further down,
                                // R.id.footerLabel must be FrameLayouts. A view of another type
                                // fails here with ClassCastException rather than with the
                                // missing-view exception below.
                                FrameLayout frameLayout = (FrameLayout) view.findViewById(id);
                                if (frameLayout != null) {
                                    id = R.id.viewDivider;
                                    View v2 = view.findViewById(id);
                                    if (v2 != null) {
                                        id = R.id.footerHint;
                                        TextView textView4 = (TextView) view.findViewById(id);
                                        if (textView4 != null) {
                                            id = R.id.footer;
                                            ConstraintLayout constraintLayout3 = (ConstraintLayout) view.findViewById(id);
                                            if (constraintLayout3 != null) {
                                                id = R.id.footerFrame;
                                                TextView textView5 = (TextView) view.findViewById(id);
                                                if (textView5 != null) {
                                                    id = R.id.footerLabel;
                                                    FrameLayout frameLayout2 = (FrameLayout) view.findViewById(id);
                                                    if (frameLayout2 != null) {
                                                        id = R.id.footerDivider;
                                                        View v3 = view.findViewById(id);
                                                        if (v3 != null) {
                                                            id = R.id.footerText;
                                                            TextView textView6 = (TextView) view.findViewById(id);
                                                            if (textView6 != null) {
                                                                id = R.id.cardDivider;
                                                                View v4 = view.findViewById(id);
                                                                if (v4 != null) {
                                                                    // The root is cast only after all fifteen lookups
                                                                    // succeed. The same CardView instance is passed as
                                                                    // both the first and last argument, so cardView and
                                                                    // getRoot() return one object.
                                                                    CardView cardView = (CardView) view;
                                                                    return new CardDetailsBinding(cardView, constraintLayout, textView, v, textView2, constraintLayout2, textView3, frameLayout, v2, textView4, constraintLayout3, textView5, frameLayout2, v3, textView6, v4, cardView);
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
                    }
                }
            }
        }
        // getResourceName returns the "package:type/entry" form. A missing divider therefore
        // produces a message ending in the package name followed by ":id/divider", which
        // identifies the absent view without a numeric id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public CardView getRoot() {
        // Returns the card that was passed to bind, not a copy or a child.
        return this.rootView;
    }
}
