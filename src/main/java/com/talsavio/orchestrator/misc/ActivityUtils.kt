package com.talsavio.orchestrator.misc

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Checks before touching an activity's UI from a callback that may outlive it.
 */
object ActivityUtils {
    /** False once the activity is gone, finishing or destroyed. */
    fun isValid(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** True while the activity is resumed, so dialogs belong to what the user sees. */
    fun isInForeground(activity: Activity?): Boolean =
        (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
}
