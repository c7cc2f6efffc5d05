/*
 * Shows a maintenance-mode dialog that the user cannot cancel. Its visible buttons come from a
 * MaintenanceModeDialogButtons value, and its clicks are forwarded to a Listener. Factory.create
 * sets the button set and the listener on a new instance before it is shown. onViewCreated then
 * wires every button to onClick, applies visibility and records a MAINTENANCE_MODE screen event,
 * and onStart sizes the window to wrap its content. Both the button set and the listener are held
 * only in fields, not in fragment arguments, so an instance recreated by the system starts with
 * both null until setListener is called again.
 */
package com.talsavio.orchestrator.misc.internet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentMaintenanceModeBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.configureWindow
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.viewBinding
import org.koin.android.ext.android.inject

class MaintenanceModeDialogFragment : DialogFragment(), View.OnClickListener {

    interface Listener {
        fun onLogoutClicked()
        fun onCancelClicked()
        fun onRetryClicked()
        fun onOkClicked()
    }

    private val binding: FragmentMaintenanceModeBinding by viewBinding(FragmentMaintenanceModeBinding::bind)

    // DI - Koin
    private val analytics: AnalyticsGateway by inject()

    /**
     * While null, onClick drops every click.
     */
    private var listener: Listener? = null
    /**
     * Only set through Factory.create and read once in onViewCreated.
     */
    private var buttons: MaintenanceModeDialogButtons? = null

    companion object Factory {

        fun create(
            maintenanceModeDialogButtons: MaintenanceModeDialogButtons, listener: Listener?
        ): MaintenanceModeDialogFragment {
            return MaintenanceModeDialogFragment().apply {
                buttons = maintenanceModeDialogButtons
                setListener(listener)
            }
        }
    }

    /**
     * Each branch hides the buttons it does not need and shows the rest; for example, OK_BUTTON
     * hides three and shows one. For null nothing is changed, so the visibilities from the layout
     * remain.
     */
    private fun applyButtonVisibility() {
        with(binding) {
            when (buttons) {
                MaintenanceModeDialogButtons.LOGOUT_AND_RETRY_BUTTONS -> {
                    maintenanceModeOkButton.hide()
                    maintenanceModeCancelButton.hide()
                    maintenanceModeLogoutButton.show()
                    maintenanceModeRetryButton.show()
                }
                MaintenanceModeDialogButtons.OK_BUTTON -> {
                    maintenanceModeLogoutButton.hide()
                    maintenanceModeRetryButton.hide()
                    maintenanceModeCancelButton.hide()
                    maintenanceModeOkButton.show()
                }
                MaintenanceModeDialogButtons.CANCEL_AND_RETRY_BUTTONS -> {
                    maintenanceModeLogoutButton.hide()
                    maintenanceModeOkButton.hide()
                    maintenanceModeRetryButton.show()
                    maintenanceModeCancelButton.show()
                }
                null -> return
            }
        }
    }

    private fun bindClickListeners() {
        with(binding) {
            maintenanceModeOkButton.setOnClickListener(this@MaintenanceModeDialogFragment)
            maintenanceModeRetryButton.setOnClickListener(this@MaintenanceModeDialogFragment)
            maintenanceModeLogoutButton.setOnClickListener(this@MaintenanceModeDialogFragment)
            maintenanceModeCancelButton.setOnClickListener(this@MaintenanceModeDialogFragment)
        }
    }

    override fun onStart() {
        // Runs before super.onStart, where DialogFragment shows the dialog, so the wrap-content
        // height is already set when it appears.
        dialog?.window?.configureWindow(
            height = ViewGroup.LayoutParams.WRAP_CONTENT, resources = resources
        )

        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot dismiss the dialog, so the user must pick a
        // button.
        isCancelable = false

        // All four buttons get the click listener even when hidden; only their visibility decides
        // which can be tapped.
        bindClickListeners()
        applyButtonVisibility()

        analytics.trackScreenEvent(AnalyticsScreenType.MAINTENANCE_MODE)
    }

    override fun onClick(v: View?) {
        with(binding) {
            // Matches the clicked view against each button id; a null view or any other id does
            // nothing.
            when (v?.id) {
                maintenanceModeOkButton.id -> listener?.onOkClicked()
                maintenanceModeRetryButton.id -> listener?.onRetryClicked()
                maintenanceModeLogoutButton.id -> listener?.onLogoutClicked()
                maintenanceModeCancelButton.id -> listener?.onCancelClicked()
                else -> Unit
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addFragmentBreadcrumbObserver(tag = "MaintenanceModeDialogFragment")
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_maintenance_mode, container, false)
}
