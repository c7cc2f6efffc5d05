/*
 * Shows a maintenance-mode dialog fragment with an OK button and keeps a reference to it, so that
 * OK can dismiss it, detach its listener and drop the reference.
 */
package com.talsavio.orchestrator.presentation.ui.login.sso

import androidx.fragment.app.FragmentActivity
import com.talsavio.orchestrator.misc.internet.MaintenanceModeDialogButtons
import com.talsavio.orchestrator.misc.internet.MaintenanceModeDialogFragment

class MaintenanceModeDialogController {
    private var maintenanceDialog: MaintenanceModeDialogFragment? = null

    private fun createListener(): MaintenanceModeDialogFragment.Listener {
        return object : MaintenanceModeDialogFragment.Listener {
            override fun onOkClicked() {
                dismissDialog()
            }

            /**
             * Cancel, logout and retry callbacks do nothing here.
             */
            override fun onCancelClicked() {
            }

            override fun onLogoutClicked() {
            }

            override fun onRetryClicked() {
            }
        }
    }

    private fun dismissDialog() {
        maintenanceDialog?.dismiss()
        // Clearing the listener after dismissing stops the fragment from holding this controller's
        // listener object.
        maintenanceDialog?.setListener(null)
        maintenanceDialog = null
    }

    /**
     * The reference is stored even when activity is null and the dialog was never shown.
     */
    fun showMaintenanceDialog(activity: FragmentActivity?) {
        val dialog = MaintenanceModeDialogFragment.create(
            MaintenanceModeDialogButtons.OK_BUTTON,
            listener = createListener()
        )

        activity?.supportFragmentManager?.let {
            dialog.show(it, "MaintenanceModeDialogFragment")
        }
        maintenanceDialog = dialog
    }
}
