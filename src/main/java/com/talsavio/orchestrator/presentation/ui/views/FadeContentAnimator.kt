/*
 * Fades snackbar content in or out by animating the view's alpha with the delay and duration the
 * bar supplies.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.view.View
import com.google.android.material.snackbar.ContentViewCallback

class FadeContentAnimator(private val content: View) : ContentViewCallback {
    override fun animateContentIn(delay: Int, duration: Int) {
        // The starting alpha is set first so each fade covers the full 0-to-1 range.
        content.alpha = 0f
        content.animate()
            .alpha(1f)
            .setDuration(duration.toLong())
            .setStartDelay(delay.toLong())
            .start()

    }

    override fun animateContentOut(delay: Int, duration: Int) {
        content.alpha = 1f
        content.animate()
            .alpha(0f)
            .setDuration(duration.toLong())
            .setStartDelay(delay.toLong())
            .start()
    }
}
