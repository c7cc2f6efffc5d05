package com.talsavio.orchestrator.misc.extensions

import android.content.res.Resources
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

/**
 * A backgroundResId of 0 means no resource.
 */
fun Window.configureWindow(
    width: Int = MATCH_PARENT,
    height: Int = MATCH_PARENT,
    resources: Resources,
    @DrawableRes backgroundResId: Int = 0
) {
    // Set window width and height
    setLayout(width, height)

    // Apply background drawable
    val backgroundDrawable = if (backgroundResId != 0) {
        ResourcesCompat.getDrawable(resources, backgroundResId, null)
    } else {
        null
    }

    // A null drawable clears any existing window background.
    setBackgroundDrawable(backgroundDrawable)
}
