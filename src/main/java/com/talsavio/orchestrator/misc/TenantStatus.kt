/*
 * Maps tenant status strings to ServiceStatus values and shows an alert dialog describing any
 * status other than ENABLED. showStatusDialog picks its message through statusToStringRes, while
 * showDefaultDialog shows a fixed message instead. All dialog helpers are extensions on a nullable
 * Activity and do nothing when it is null.
 */
package com.talsavio.orchestrator.misc

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.talsavio.orchestrator.R

@StringRes
private fun statusToStringRes(status: ServiceStatus): Int {
    return when (status) {
        ServiceStatus.IN_PROGRESS -> R.string.tenant_status_dialog_in_progress_text
        // ENABLED has no message, and 0 is not a valid resource; showStatusDialog returns before
        // it would ever ask for this case.
        ServiceStatus.ENABLED -> 0
        ServiceStatus.DISABLE_STATUS_IN_PROGRESS -> R.string.tenant_status_dialog_disable_in_progress_text
        ServiceStatus.ENABLE_STATUS_IN_PROGRESS -> R.string.tenant_status_dialog_enable_in_progress_text
        ServiceStatus.DISABLED -> R.string.tenant_is_disabled
        ServiceStatus.DELETION_IN_PROGRESS -> R.string.tenant_status_dialog_deletion_in_progress_text
        ServiceStatus.ERROR_SERVICE -> R.string.tenant_status_dialog_error_text
        ServiceStatus.DELETED_SERVICE -> R.string.tenant_status_dialog_deleted_text
        ServiceStatus.UPDATE_IN_PROGRESS -> R.string.tenant_status_dialog_update_in_progress_text
    }
}
fun parseTenantStatus(status: String?): ServiceStatus {
    // Matching ignores case, so "inprogress" maps to IN_PROGRESS; null or unrecognised strings
    // fall back to ENABLED, which suppresses the status dialog.
    return when (status?.uppercase()) {
        "INPROGRESS" -> ServiceStatus.IN_PROGRESS
        "ENABLE_STATUS_INPROGRESS" -> ServiceStatus.ENABLE_STATUS_IN_PROGRESS
        "DELETION_INPROGRESS" -> ServiceStatus.DELETION_IN_PROGRESS
        "DISABLE_STATUS_INPROGRESS" -> ServiceStatus.DISABLE_STATUS_IN_PROGRESS
        "UPDATE_INPROGRESS" -> ServiceStatus.UPDATE_IN_PROGRESS
        "DISABLED" -> ServiceStatus.DISABLED
        "ERROR" -> ServiceStatus.ERROR_SERVICE
        "DELETED" -> ServiceStatus.DELETED_SERVICE
        "ENABLED" -> ServiceStatus.ENABLED
        else -> ServiceStatus.ENABLED
    }
}

fun Activity?.showDefaultDialog() {
    this?.showDialog(R.string.tenant_must_be_active_to_proceed)
}

private fun Activity?.showDialog(@StringRes message: Int) {
    if (this != null) {
        AlertDialog.Builder(this)
            .setTitle(R.string.tenant_current_status)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}

fun Activity?.showStatusDialog(
    tenantStatus: ServiceStatus
) {
    // Skipping ENABLED here keeps its 0 resource from reaching the dialog.
    if (tenantStatus == ServiceStatus.ENABLED) return
    showDialog(statusToStringRes(tenantStatus))
}
