package com.talsavio.orchestrator.repository

import android.app.Activity
import android.content.Context

/**
 * Abstraction over the framework permission helpers.
 *
 * Implemented by [AndroidPermissionChecker].
 */
interface PermissionChecker {
    /**
     * Returns `true` when the permission has already been granted to the app.
     *
     * @param context Current context to perform the check against.
     * @param requestedPermission Manifest permission constant to evaluate.
     * @return `true` if the permission is granted; `false` otherwise.
     */
    fun hasPermission(context: Context, requestedPermission: String): Boolean

    /**
     * Returns `true` when an educational UI should be shown before asking for
     * the permission. Mirrors [androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale].
     *
     * @param activity Hosting activity used for permission rationale checks.
     * @param requestedPermission Manifest permission constant to evaluate.
     * @return `true` when rationale should be shown before requesting permission.
     */
    fun shouldShowRationale(activity: Activity, requestedPermission: String): Boolean
}
