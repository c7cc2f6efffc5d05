/*
 * Implements PermissionChecker by delegating to the androidx compat helpers; the grant check
 * becomes a Boolean by comparing the result with PackageManager.PERMISSION_GRANTED.
 */
package com.talsavio.orchestrator.repository

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale
import androidx.core.content.ContextCompat.checkSelfPermission

class AndroidPermissionChecker : PermissionChecker {
    override fun hasPermission(
        context: Context,
        requestedPermission: String
    ): Boolean {
        // Any result other than PERMISSION_GRANTED, such as a denial, gives false.
        return checkSelfPermission(
            context,
            requestedPermission
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun shouldShowRationale(activity: Activity, requestedPermission: String): Boolean {
        return shouldShowRequestPermissionRationale(activity, requestedPermission)
    }
}
