/*
 * Slides a bottom navigation bar down by its own height when a vertical nested scroll moves
 * forward and back to 0 when it moves backward, and anchors snackbars above it. The scroll
 * callbacks pick a direction, hideView and showView check the lock and visibility state, and
 * animateTranslation starts the move while keeping the animator so the next move can cancel it. A
 * hide requested before the bar is measured is queued until onLayoutChild. forceHide and forceShow
 * move the bar despite the lock, then set it.
 */
package com.talsavio.orchestrator.misc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar

class HideBottomViewOnScrollLockableBehavior(
    context: Context,
    attrs: AttributeSet
) : CoordinatorLayout.Behavior<BottomNavigationView>(context, attrs) {

    /**
     * Set from the measured height on each layout; 0 means not measured yet, which makes hideView
     * defer.
     */
    private var bottomViewHeight: Int = 0
    private var visibilityState = STATE_VISIBLE
    /**
     * Last started translation, cleared when it ends; each new show or hide cancels it first.
     */
    private var currentAnimator: ViewPropertyAnimator? = null
    /**
     * Set when a hide comes before measurement; onLayoutChild replays it and any show clears it.
     */
    private var hidePending = false
    /**
     * False while locked: scroll events are ignored and hideView and showView return early unless
     * forceHide or forceShow enables it briefly.
     */
    private var scrollEnabled = true

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        bottomNavigationView: BottomNavigationView,
        dependency: View
    ): Boolean {

        if (dependency is Snackbar.SnackbarLayout) {
            adjustSnackbarLayout(bottomNavigationView, dependency)
        }

        return super.onDependentViewChanged(parent, bottomNavigationView, dependency)
    }

    // Anchors the snackbar above the bottom navigation view
    private fun adjustSnackbarLayout(child: BottomNavigationView, snackbarLayout: Snackbar.SnackbarLayout) {
        val layoutParams = snackbarLayout.layoutParams
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            layoutParams.anchorId = child.id
            layoutParams.anchorGravity = Gravity.TOP
            layoutParams.gravity = Gravity.TOP
            snackbarLayout.layoutParams = layoutParams
        }
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        bottomNavigationView: BottomNavigationView,
        layoutDirection: Int
    ): Boolean {
        bottomViewHeight = bottomNavigationView.measuredHeight
        if (hidePending) {
            // Passing !scrollEnabled restores the current lock after forceHide re-enables
            // scrolling, so the replayed hide keeps the bar locked or unlocked as it was.
            forceHide(bottomNavigationView, !scrollEnabled)
        }
        return super.onLayoutChild(parent, bottomNavigationView, layoutDirection)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        bottomNavigationView: BottomNavigationView,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int
    ): Boolean {
        // Equality, not a bit test: a mask with both axes set returns false, so only purely
        // vertical scrolls are followed.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        bottomNavigationView: BottomNavigationView,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {

        if (scrollEnabled) {
            // Positive dyConsumed hides, negative shows, zero does nothing; STATE_SCROLLED_UP
            // equals STATE_VISIBLE, so the second test means not already visible.
            if (visibilityState != STATE_SCROLLED_DOWN && dyConsumed > 0) {
                hideView(bottomNavigationView)
            } else if (visibilityState != STATE_SCROLLED_UP && dyConsumed < 0) {
                showView(bottomNavigationView)
            }
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: BottomNavigationView,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Passes the pre-scroll dx and dy as the consumed deltas of the nine-argument overload, so
        // the requested direction, before the target moves, is what can drive show and hide.
        onNestedScroll(coordinatorLayout, child, target, dx, dy, consumed[0], consumed[1], type, consumed)
    }

    private fun hideView(child: BottomNavigationView) {

        // Not measured yet: hide on the next layout pass
        if (bottomViewHeight == 0) {
            hidePending = true
            return
        }
        hidePending = false

        if (!scrollEnabled || visibilityState == STATE_SCROLLED_DOWN) {
            return
        }

        currentAnimator?.apply {
            cancel()
            child.clearAnimation()
        }
        visibilityState = STATE_SCROLLED_DOWN
        // Shifts the bar down by its whole height, for example translationY 0 to 56 for a 56-pixel
        // bar.
        val targetY = bottomViewHeight
        animateTranslation(
            child, targetY,
            A_HIDE_DURATION, AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR
        )
    }

    private fun showView(child: BottomNavigationView) {
        // Any show cancels a hide still waiting for layout; unlike hideView it needs no height,
        // since the target is 0.
        hidePending = false
        if (!scrollEnabled || visibilityState == STATE_VISIBLE) {
            return
        }

        currentAnimator?.apply {
            cancel()
            child.clearAnimation()
        }
        visibilityState = STATE_VISIBLE
        val targetY = 0
        animateTranslation(
            child, targetY,
            SHOW_DURATION, AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR
        )
    }

    private fun animateTranslation(child: BottomNavigationView, y: Int, duration: Long, interpolator: TimeInterpolator) {
        currentAnimator = child.animate().translationY(y.toFloat())
            .setInterpolator(interpolator)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimator = null
                }
            })
    }

    /**
     * Enables scrolling only for the hide so the guard in hideView passes, then sets the lock;
     * forceHide(v, true) before layout queues the hide and stays locked.
     */
    fun forceHide(bottomNavigationView: BottomNavigationView, setLocked: Boolean) {
        scrollEnabled = true
        hideView(bottomNavigationView)
        scrollEnabled = !setLocked
    }

    fun forceShow(bottomNavigationView: BottomNavigationView, setLocked: Boolean = false) {
        scrollEnabled = true
        showView(bottomNavigationView)
        scrollEnabled = !setLocked
    }

    companion object {

        // Animation constants
        private const val SHOW_DURATION = 225L
        private const val A_HIDE_DURATION = 175L

        // Scroll state
        private const val STATE_VISIBLE = 2
        /**
         * Shares the value of STATE_VISIBLE, so scrolled up and visible are one state.
         */
        private const val STATE_SCROLLED_UP = STATE_VISIBLE
        private const val STATE_SCROLLED_DOWN = 1
    }
}
