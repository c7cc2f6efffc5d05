package com.talsavio.orchestrator.misc

import androidx.annotation.DimenRes
import com.talsavio.orchestrator.app.AppContextHolder

/**
 * Dimension resources in pixels, read through the application context; 0 while there is none.
 */
object DimensionResources {

    fun getDimension(@DimenRes dimenResId: Int): Int =
        AppContextHolder.appContext?.resources?.getDimensionPixelSize(dimenResId) ?: 0

    fun toPixel(@DimenRes dimenResId: Int): Int = getDimension(dimenResId)
}
