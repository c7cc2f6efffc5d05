/*
 * Retrieves the lockable hide-on-scroll behavior of a bottom navigation view, returning null when
 * the view is not inside a CoordinatorLayout or carries a different behavior.
 */
package com.talsavio.orchestrator.misc.extensions

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsavio.orchestrator.misc.HideBottomViewOnScrollLockableBehavior

internal fun BottomNavigationView.getBehavior(): HideBottomViewOnScrollLockableBehavior? {
    val layoutParams = layoutParams

    val behavior = if (layoutParams is CoordinatorLayout.LayoutParams) layoutParams.behavior else null

    if (behavior is HideBottomViewOnScrollLockableBehavior) {
        return behavior
    }

    return null
}
