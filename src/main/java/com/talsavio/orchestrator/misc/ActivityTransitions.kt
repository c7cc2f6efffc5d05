/*
 * Builds the same slide-in-from-right, slide-out-to-left activity transition, once as a platform
 * options Bundle and once as an AndroidX compat options object.
 */
package com.talsavio.orchestrator.misc

import android.app.ActivityOptions
import android.content.Context
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import com.talsavio.orchestrator.R

fun createSlideBundle(context: Context): Bundle {
    val options =
        ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left)
    return options.toBundle()
}

fun createSlideCompatOptions(context: Context): ActivityOptionsCompat {
    return ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left)
}
