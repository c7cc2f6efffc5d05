/*
 * Turns DialogConfig commands into on-screen feedback for one activity: a progress dialog, an
 * alert dialog, a no-internet snackbar, a maintenance dialog fragment, toasts or a jump to login.
 * The alert dialog, snackbar and maintenance dialog are each held one at a time, and each show
 * path dismisses the progress and the previous instance of its kind first. The snackbar starts a
 * network monitor, and regained connectivity dismisses it and runs retryAction. Commands are
 * ignored once the activity is gone.
 */
package com.talsavio.orchestrator.misc.internet

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.authorizationExpiredErrorRes
import com.talsavio.orchestrator.misc.authorizationExpiredTitleRes
import com.talsavio.orchestrator.misc.noInternetErrorRes
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import java.lang.ref.WeakReference

/**
 * Shows the dialog states an ErrorViewModel publishes for one screen. retryAction reruns the
 * screen's failed calls when the connection comes back. Everything shown is dismissed when the
 * lifecycle is destroyed.
 */
class OrchestratorApiResponseDisplayer(
    view: View?,
    activity: FragmentActivity,
    lifecycle: Lifecycle,
    private val retryAction: () -> Unit
) : DefaultLifecycleObserver {

    /**
     * Held weakly so this observer does not keep the view or activity alive; each use checks for
     * null first.
     */
    private val viewRef = WeakReference(view)
    private val activityRef = WeakReference(activity)
    private val progress = ProgressDialogHelper()
    /**
     * Each holds the instance currently shown, or null; the dismiss helpers reset them.
     */
    private var dialog: AlertDialog? = null
    private var snackbar: Snackbar? = null
    private var maintenanceDialog: MaintenanceModeDialogFragment? = null

    /**
     * Started only while the no-internet snackbar is up, and stopped on a Retry tap, on regained
     * connection or on destroy.
     */
    private val internetMonitor = NetworkAvailabilityMonitor(activity, object : InternetAvailableListener {
        override fun onInternetAvailable() {
            this@OrchestratorApiResponseDisplayer.onInternetAvailable()
        }
    })

    init {
        // Registering in the constructor means the owner needs no separate call for onDestroy to
        // clean up.
        lifecycle.addObserver(this)
    }

    fun handleCommand(config: DialogConfig) {
        val activity = activityRef.get() ?: return
        when (config) {
            DialogConfig.Loading -> progress.showProgress(activity)
            DialogConfig.Hidden, DialogConfig.Dismiss, DialogConfig.Closed -> dismissAll()
            is DialogConfig.MessageConfig -> showDialog(activity) {
                setTitle(config.titleResId)
                // With a non-null text, the message is the resource string, a blank line, then the
                // text. Example: "Request failed" and "timeout" show both, one blank line apart.
                setMessage(config.text?.let { activity.getString(config.messageResId) + "\n\n" + it }
                    ?: activity.getString(config.messageResId))
                setPositiveButton(R.string.ok, null)
            }
            is DialogConfig.ChoiceDialog -> showDialog(activity) {
                setTitle(config.titleResId)
                setMessage(config.messageResId)
                setCancelable(config.cancelable)
                setPositiveButton(config.positiveButtonResId) { _, _ -> config.onPositiveButtonClicked() }
                setNegativeButton(R.string.cancel) { _, _ -> config.onNegativeButtonClicked() }
            }
            is DialogConfig.PositiveDialog -> showDialog(activity) {
                // The title and message come from the authorization-expired helpers, not from the
                // config, and the dialog cannot be cancelled.
                setTitle(authorizationExpiredTitleRes())
                setMessage(authorizationExpiredErrorRes())
                setCancelable(false)
                setPositiveButton(R.string.ok) { _, _ -> config.onPositiveButtonClicked() }
            }
            is DialogConfig.RetryDialog -> showNoInternetSnackbar(config.onRetryClicked)
            is DialogConfig.ButtonsDialog -> showMaintenanceDialog(activity, config)
            is DialogConfig.LoginDialog -> {
                // Everything shown is cleared before the login screen starts, and the activity is
                // finished afterwards, so it leaves the back stack.
                dismissAll()
                when (config.type) {
                    DialogConfig.LoginDialog.LoginType.NORMAL -> LoginActivity.launchLoginSelectionClearingStack(activity)
                    DialogConfig.LoginDialog.LoginType.ON_PREMISE_BASIC -> LoginActivity.launchOnPremiseLogin(activity)
                    DialogConfig.LoginDialog.LoginType.ON_PREMISE_SSO -> LoginActivity.launchUrlValidation(activity)
                }
                activity.finish()
            }
            is DialogConfig.MessageResource -> ToastHelper.show(activity, activity.getString(config.resId), Toast.LENGTH_SHORT)
            is DialogConfig.TitleResource -> ToastHelper.show(activity, activity.getString(config.resId), Toast.LENGTH_LONG)
        }
    }

    /**
     * Replaces the dialog on screen, if any, with the one built here.
     */
    private fun showDialog(activity: FragmentActivity, build: AlertDialog.Builder.() -> Unit) {
        // The progress is dismissed first so it does not stay over the new dialog.
        progress.dismissProgress()
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity).apply(build).show()
    }

    private fun showNoInternetSnackbar(onRetryClicked: () -> Unit) {
        progress.dismissProgress()
        // Without a view no snackbar is shown and the monitor is not started, though the progress
        // is still dismissed.
        val view = viewRef.get() ?: return
        internetMonitor.start()
        dismissSnackbar()
        snackbar = Snackbar.make(view, noInternetErrorRes(), Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.retry) {
                // A Retry tap runs the command's own callback, while regained connectivity runs
                // retryAction instead.
                internetMonitor.stop()
                onRetryClicked()
            }
            .also { it.show() }
    }

    private fun showMaintenanceDialog(activity: FragmentActivity, config: DialogConfig.ButtonsDialog) {
        progress.dismissProgress()
        dismissMaintenanceDialog()
        // Logout, Cancel and OK all route to onButtonClicked; only Retry gets its own callback.
        // Each first dismisses the fragment through onButton.
        val fragment = MaintenanceModeDialogFragment.create(config.buttons, object : MaintenanceModeDialogFragment.Listener {
            override fun onLogoutClicked() = onButton(config.onButtonClicked)
            override fun onCancelClicked() = onButton(config.onButtonClicked)
            override fun onOkClicked() = onButton(config.onButtonClicked)
            override fun onRetryClicked() = onButton(config.onRetryClicked)
        })
        fragment.show(activity.supportFragmentManager, "MaintenanceModeDialogFragment")
        maintenanceDialog = fragment
    }

    private fun onInternetAvailable() {
        internetMonitor.stop()
        dismissSnackbar()
        retryAction()
    }

    private fun onButton(action: () -> Unit) {
        dismissMaintenanceDialog()
        action()
    }

    private fun dismissMaintenanceDialog() {
        maintenanceDialog?.setListener(null)
        // dismissAllowingStateLoss still works after the activity has saved its state, where a
        // plain dismiss would throw.
        maintenanceDialog?.dismissAllowingStateLoss()
        maintenanceDialog = null
    }

    private fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    private fun dismissAll() {
        progress.dismissProgress()
        dialog?.dismiss()
        dialog = null
        dismissSnackbar()
        dismissMaintenanceDialog()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The monitor is stopped and everything dismissed, so no dialog, snackbar or monitor is
        // left running once the lifecycle ends.
        internetMonitor.stop()
        dismissAll()
    }
}
