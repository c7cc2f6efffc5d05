/*
 * Fragment helpers for task screens: confirmation dialogs for unassigning a task and for
 * completing an external task, a success toast, and forwarding of the unknown-task dialog to the
 * host activity. Each dialog is built on the hosting activity, so nothing is shown while the
 * fragment has no activity. The caller's action runs only from the positive button.
 */
package com.talsavio.orchestrator.misc.extensions

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskOwnership
import com.talsavio.orchestrator.presentation.ui.main.tasks.getDetailsIconRes
import com.talsavio.orchestrator.presentation.ui.main.tasks.getDetailsTextRes
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.determineExternalTaskCompletedSuccessStringRes
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.getAssignedLabelRes
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.getPendingLabelRes
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskValueWithUnAssignType

internal fun Fragment.displayUnAssignTaskConfirmation(
    isOwnedByMe: Boolean,
    taskValueWithUnAssignType: TaskValueWithUnAssignType,
    confirmationAction: (taskValue: TaskValue) -> Unit
) {
    // The message resource comes from isOwnedByMe, through getDetailsIconRes for SELF and
    // getDetailsTextRes for OTHER. There is no else branch, so every TaskOwnership value must be
    // listed here.
    val messageRes = when (taskValueWithUnAssignType.usAssignTaskType) {
        TaskOwnership.SELF -> isOwnedByMe.getDetailsIconRes()
        TaskOwnership.OTHER -> isOwnedByMe.getDetailsTextRes()
    }

    // A detached fragment has a null activity, so no dialog appears and confirmationAction never
    // runs.
    activity?.let {
        AlertDialog.Builder(it)
            .apply {
                setTitle(R.string.common_confirm)
                setMessage(messageRes)
                // Passes the TaskValue carried alongside the unassign type. The cancel button only
                // dismisses the dialog.
                setPositiveButton(R.string.unassign_title) { _, _ ->
                    confirmationAction(taskValueWithUnAssignType.taskValue)
                }
                setNegativeButton(R.string.common_cancel, null)
            }
            .show()
    }
}

fun Fragment.showExternalTaskCompletedSuccessToast(hasActionsSupport: Boolean) {
    // The resource is chosen by hasActionsSupport and resolved with getString, which throws if the
    // fragment is not attached.
    showCustomToast(getString(determineExternalTaskCompletedSuccessStringRes(hasActionsSupport)))
}

fun Fragment.showExternalTaskCompletionDialog(
    hasActionsSupport: Boolean,
    confirmationAction: () -> Unit
) {
    activity?.let {
        AlertDialog.Builder(it)
            .apply {
                // The title and message resources both depend on hasActionsSupport, through
                // getPendingLabelRes and getAssignedLabelRes.
                setTitle(getPendingLabelRes(hasActionsSupport))
                setMessage(getAssignedLabelRes(hasActionsSupport))
                setPositiveButton(R.string.common_complete) { _, _ ->
                    confirmationAction()
                }
                setNegativeButton(getString(R.string.common_cancel), null)
            }
            .show()
    }
}

fun Fragment.showUnknownTaskDialog(taskValue: TaskValue, hasActionsSupport: Boolean) {
    // Delegates to the activity-level showUnknownTaskDialog, and does nothing while the fragment
    // is detached.
    activity?.showUnknownTaskDialog(taskValue, hasActionsSupport)
}
