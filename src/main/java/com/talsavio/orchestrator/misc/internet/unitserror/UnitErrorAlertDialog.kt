/*
 * Shows a fixed alert with a title, message and OK button, and notifies an optional listener when
 * it is dismissed. Factory.create builds the dialog and sets the listener, which is held only in a
 * field, so an instance the system recreates has none until setDismissListener is called again.
 * Each dialog creation also tells the view model to start its folder load.
 */
package com.talsavio.orchestrator.misc.internet.unitserror

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import org.koin.androidx.viewmodel.ext.android.viewModel

class UnitErrorAlertDialog : DialogFragment() {

    fun interface DismissListener {
        fun onDismissed()
    }

    companion object Factory {
        fun create(unitErrorAlertDialogDismissListener: DismissListener): UnitErrorAlertDialog {
            return UnitErrorAlertDialog().apply {
                setDismissListener(unitErrorAlertDialogDismissListener)
            }
        }
    }

    private var dismissListener: DismissListener? = null

    private val viewModel: UnitErrorAlertDialogViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("UnitErrorAlertDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(ContextThemeWrapper(requireContext(), R.style.UipDialog))

        builder.setTitle(R.string.unit_error_alert_dialog_title)
        builder.setMessage(R.string.unit_error_alert_dialog_message)
        // A null click listener means OK just closes the dialog, which still runs onDismiss and
        // the listener.
        builder.setPositiveButton(R.string.ok_button_text, null)

        // Runs on every dialog creation, so the folder request is issued again each time the
        // dialog is rebuilt.
        viewModel.onCreate()

        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after the base class has handled dismissal; a missing listener is ignored.
        dismissListener?.onDismissed()
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }
}
