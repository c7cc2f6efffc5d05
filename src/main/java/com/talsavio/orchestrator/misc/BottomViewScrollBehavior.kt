/*
 * Slides a bottom view off screen as vertical nested scrolls move content upward, and brings it
 * back when they reverse. onStartNestedScroll accepts only vertical scrolls, so onNestedPreScroll
 * runs only for those.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import kotlin.math.max
import kotlin.math.min

class BottomViewScrollBehavior<V>(
    context: Context,
    attrs: AttributeSet,
) : CoordinatorLayout.Behavior<V>(context, attrs) where V : View {
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Translation is clamped to 0..height, and consumed is left untouched so the content still
        // scrolls. With height 56 and translation 50, dy 20 gives 70, which clamps to 56 (fully
        // hidden); dy -60 gives -10, which clamps to 0.
        child.translationY = max(0f, min(child.height.toFloat(), child.translationY + dy))
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // This is an equality test on the axes bitmask, so a scroll flagged with both axes is
        // refused.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }
}
