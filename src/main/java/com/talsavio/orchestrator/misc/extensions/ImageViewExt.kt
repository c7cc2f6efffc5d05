/*
 * Sets drawables and job screenshot bitmaps on image views. A missing screenshot is logged and
 * replaced by a placeholder drawable, while a real bitmap is scaled to fit.
 */
package com.talsavio.orchestrator.misc.extensions

import android.graphics.Bitmap
import android.widget.ImageView
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.getDrawableResource

fun ImageView.setEmptyStageImage(drawableId: Int) {
    setDrawable(drawableId)
}

fun ImageView.setDrawable(drawableId: Int) {
    setImageDrawable(context.getDrawableResource(drawableId))
}

fun ImageView.setJobScreenshotBitmap(bitmap: Bitmap?) {
    if (bitmap == null) {
        Logger2.instance.error("ImageView", "Error setting image")
        // CENTER keeps the placeholder at its own size instead of stretching it.
        scaleType = ImageView.ScaleType.CENTER
        setDrawable(R.drawable.ic_background_sweep)
    } else {
        scaleType = ImageView.ScaleType.FIT_CENTER
        setImageBitmap(bitmap)
    }
}
