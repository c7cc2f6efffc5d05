/*
 * Thin Context extensions that resolve a color resource to an ARGB int and a drawable resource to
 * a nullable Drawable through ContextCompat.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun Context.getColorResource(@ColorRes colorResId: Int): Int {
    return getColor(colorResId)
}

fun Context.getDrawableResource(@DrawableRes drawableResId: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableResId)
}
