/*
 * Activity extensions for locating views, hiding the keyboard, opening system or store screens,
 * and showing the app's dialogs, toasts and snackbar. Dialogs are built with AlertDialog.Builder
 * and shown at once. Most pass a null button listener, so tapping the button just dismisses the
 * dialog. Methods on a nullable receiver return early on null, and the two that start external
 * activities catch failures instead of passing them on: one logs, the other shows an error dialog
 * and reports the exception. showUnknownTaskDialog picks a paired title and message from the
 * quick-action flag and fills the message with a task name.
 */
package com.talsavio.orchestrator.misc.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.misc.ExternalIntents
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskType
import com.talsavio.orchestrator.presentation.ui.views.PrimarySnackBar

fun FragmentActivity.findContentView() : View? {
    // Returns the window's content frame, or null if no content view is set.
    return findViewById(android.R.id.content)
}

fun FragmentActivity.findChildCoordinator() : ViewGroup {
    // The cast throws if the content view is null. Direct children are searched first, and for
    // each child ViewGroup one more level through findCoordinatorLayout; content itself is
    // returned when neither finds a coordinator.
    val content = findContentView() as ViewGroup
    for(idx in 0 .. content.childCount) {
        val child = content.getChildAt(idx)
        // Children are visited by index, so an earlier child's subtree is searched before a later
        // sibling is checked.
        when(child) {
            is CoordinatorLayout -> return child
            is ViewGroup -> findCoordinatorLayout(child)?.let { return it }
        }
    }
    return content
}

/**
 * Checks only the immediate children of container, returning null when none is a
 * CoordinatorLayout.
 */
private fun findCoordinatorLayout(container: ViewGroup) : CoordinatorLayout? {
    for(idx in 0 .. container.childCount) {
        val child = container.getChildAt(idx)
        when(child) {
            is CoordinatorLayout -> return child
        }
    }
    return null
}

/**
 * Defaults to the content view; the keyboard is hidden for that view's window token, and a null
 * view does nothing.
 */
fun FragmentActivity.hideSoftKeyboard(view: View? = findContentView()) {
    view?.let {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun FragmentActivity.launchSettingsApp() {
    // Opens the system security settings; any exception is logged with the activity's class name
    // rather than thrown.
    try {
        startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    } catch (ex: Exception) {
        Logger2.wtf(this::class.java.simpleName, ex)
    }
}

fun FragmentActivity?.startIntentSafely() {
    if (this == null) return
    try {
        // Only ActivityNotFoundException is caught, raised when no app handles the store listing
        // intent; the user sees the default error dialog and the exception goes to the crash
        // reporter.
        val intent = ExternalIntents.storeListingIntent()
        startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
        showErrorDialog()
        CrashReporter.recordException(ex)
    }
}

/**
 * Both parameters are string resource ids, with defaults for a generic error title and message.
 */
fun FragmentActivity?.showErrorDialog(title: Int = R.string.error, message: Int = R.string.cannot_be_opened) {
    if (this == null) return
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.ok, null)
        .show()
}

fun FragmentActivity.showAccessDeniedDialog(errorRes: Int) {
    AlertDialog.Builder(this)
        .setTitle(R.string.access_denied)
        .setMessage(errorRes)
        .setPositiveButton(R.string.ok, null)
        .show()
}

fun FragmentActivity.showBiometricError(errorCode: Int, defaultError: CharSequence) {
    // The resource is formatted with the system's error text first and the numeric code second;
    // for code 7 the code appears as the second argument.
    val errorMessage = this.getString(R.string.biometric_error, defaultError, errorCode)
    ToastHelper.show(this, errorMessage)
}

/**
 * okAction is wrapped in DialogOkListener for the positive button, unlike the dialogs whose button
 * only dismisses.
 */
fun FragmentActivity.showNoFolderDialog(okAction: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(R.string.error)
        .setMessage(R.string.account_has_no_folders)
        .setPositiveButton(getString(R.string.ok), DialogOkListener(okAction))
        .show()
}

/**
 * The confirm button opens the security settings screen through launchSettingsApp.
 */
fun FragmentActivity.showBiometricSetupErrorDialog() {
    AlertDialog.Builder(this)
        .setTitle(R.string.biometric_login_setup_error_title)
        .setMessage(R.string.biometric_login_setup_error_message)
        .setPositiveButton(R.string.biometric_login_setup_error_confirm) { _, _ -> launchSettingsApp() }
        .show()
}

fun FragmentActivity.showBiometricKeyInvalidatedErrorDialog() {
    AlertDialog.Builder(this)
        .setTitle(R.string.biometric_login_key_invalidated_error_title)
        .setMessage(R.string.biometric_login_key_invalidated_error_message)
        .setPositiveButton(R.string.ok, null)
        .show()
}

/** Tasks opened from quick actions and other tasks explain the unsupported type in their own words. */
private fun determineUnSupportedTaskMessageRes(isFastActionTask: Boolean) =
    if (isFastActionTask) R.string.unsupported_quick_action_task_message else R.string.unsupported_task_message

/**
 * Uses the same flag as the message choice above, so title and message stay paired.
 */
private fun determineUnSupportedTaskTitleRes(isFastActionTask: Boolean) =
    if (isFastActionTask) R.string.unsupported_quick_action_task_title else R.string.unsupported_task_title

fun FragmentActivity.showUnknownTaskDialog(taskValue: TaskValue, isFastActionTask: Boolean) {
    // Classification and validation tasks get a localized name; any other task type shows its raw
    // type string.
    val taskName = when (taskValue.taskType) {
        TaskType.DOCUMENT_CLASSIFICATION -> getString(R.string.document_classification)
        TaskType.DOCUMENT_VALIDATION -> getString(R.string.document_validation)
        else -> taskValue.type
    }
    val messageRes = determineUnSupportedTaskMessageRes(isFastActionTask)
    val titleRes = determineUnSupportedTaskTitleRes(isFastActionTask)
    // The chosen message resource takes the task name as a format argument.
    val message = this.getString(messageRes, taskName)
    // OK sits on the negative button and only dismisses the dialog.
    AlertDialog.Builder(this)
        .setTitle(titleRes)
        .setMessage(message)
        .setNegativeButton(getString(R.string.ok), null)
        .show()
}

fun FragmentActivity.showJobCreatedSnackBar(
    view: ViewGroup,
    jobMessageId: Int,
    addToFavorite: Boolean = false,
    onFavoriteClick: (() -> Unit)? = null,
    onDismissed: (() -> Unit)? = null
) {
    // The message is a string resource shown on the given view; the favorite action is added only
    // when addToFavorite is true.
    val snackbarMessage = getString(jobMessageId)
    val snackBar = PrimarySnackBar
        .create(view, 0)
        .apply { setMessage(snackbarMessage) }
        .addCallback(object : BaseTransientBottomBar.BaseCallback<PrimarySnackBar>() {
            // Runs onDismissed after the base callback for every dismissal, whatever event caused
            // it.
            override fun onDismissed(transientBottomBar: PrimarySnackBar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                onDismissed?.invoke()
            }
        })
    // onFavoriteClick may be null even when the button is shown, in which case tapping it does
    // nothing.
    if (addToFavorite) {
        snackBar.setActionButton(
            getString(R.string.add_to_favorite),
            View.OnClickListener { onFavoriteClick?.invoke() })
    }
    snackBar.show()
}
