package com.talsavio.orchestrator.misc.extensions

import android.content.res.Resources
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.annotation.DrawableRes
import androidx.annotation.FractionRes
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

/** Callers of dialogs name [configureWindow] so. */
fun Window.applyDialogSize(width: Int = MATCH_PARENT, height: Int = MATCH_PARENT, resources: Resources) =
    configureWindow(width, height, resources)

/**
 * Sizes the window to the given fraction of the screen width, wrapping its content in height.
 */
fun Window.applyWindowSize(resources: Resources, @FractionRes widthFractionRes: Int) {
    val screenWidth = resources.displayMetrics.widthPixels
    setLayout(resources.getFraction(widthFractionRes, screenWidth, screenWidth).toInt(), WRAP_CONTENT)
}
