package com.talsavio.orchestrator.misc.extensions

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Removes all the compound drawables in [TextView]
 */
internal fun TextView.clearDrawableIcons() {
    // Every side defaults to 0, which clears all four compound drawables.
    this.setDrawableIcons()
}

/**
 * Sets the icon in [TextView]
 *
 * @param iconRes Icon drawable res
 * @param drawableIconPosition Position of an icon
 */
internal fun TextView.setDrawableIcon(
    @DrawableRes iconRes: Int,
    drawableIconPosition: DrawablePosition
) {
    when (drawableIconPosition) {
        // Only the chosen side gets the icon; the other three are passed 0, so any drawables
        // already on those sides are removed.
        DrawablePosition.LEFT -> setDrawableIcons(left = iconRes)
        DrawablePosition.RIGHT -> setDrawableIcons(right = iconRes)
        DrawablePosition.TOP -> setDrawableIcons(top = iconRes)
        DrawablePosition.BOTTOM -> setDrawableIcons(bottom = iconRes)
    }
}

/**
 * Will set the compound drawables on all the sides in [TextView]
 *
 * @param left Left icon drawable res
 * @param top Top icon drawable res
 * @param right Right icon drawable res
 * @param bottom Bottom icon drawable res
 */
internal fun TextView.setDrawableIcons(
    @DrawableRes left: Int = 0,
    @DrawableRes top: Int = 0,
    @DrawableRes right: Int = 0,
    @DrawableRes bottom: Int = 0
) {
    // Intrinsic bounds size each drawable to its own dimensions, so no separate setBounds call is
    // needed.
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}
