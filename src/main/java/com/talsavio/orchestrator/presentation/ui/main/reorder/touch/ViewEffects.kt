/*
 * Two view helpers for reorder holders: a long-press haptic and a short scale animation.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.touch

import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

internal fun performHaptic(view: View) {
    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
}

internal fun scaleView(view: View, scale: Float) {
    // The pivot is scale/2 of the view's size: 0.5 at 1f and 0.525 at 1.05f.
    val pivot = scale / 2
    ScaleAnimation(
        1f, scale, 1f, scale,
        Animation.RELATIVE_TO_SELF, pivot,
        Animation.RELATIVE_TO_SELF, pivot
    ).apply {
        fillAfter = true
        duration = 10
    }.also(view::startAnimation)
}
