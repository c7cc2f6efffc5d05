/*
 * Shows a non-cancelable update prompt as a dialog and records a FORCE_UPGRADE screen event when
 * its view is created. Its single button calls startIntentSafely on the host activity. onStart
 * sets the dialog window to wrap-content height before the dialog is shown.
 */
package com.talsavio.orchestrator.misc.internet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentApplicationUpdateBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.configureWindow
import com.talsavio.orchestrator.misc.extensions.startIntentSafely
import com.talsavio.orchestrator.misc.viewBinding
import org.koin.android.ext.android.inject

class ApplicationUpdateDialogFragment : DialogFragment() {

    /**
     * The binding is bound to the view that onCreateView inflates by hand, so it is only usable
     * from onViewCreated onward.
     */
    private val binding by viewBinding(FragmentApplicationUpdateBinding::bind)
    private val analytics: AnalyticsGateway by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("ApplicationUpdateDialogFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_application_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With this false, the back key and touches outside the dialog cannot close it, so the
        // button is the only way forward.
        isCancelable = false
        analytics.trackScreenEvent(AnalyticsScreenType.FORCE_UPGRADE)
        binding.button.setOnClickListener {
            // If the fragment is detached and activity is null, a click does nothing.
            activity?.let { activity ->
                activity.startIntentSafely()
            }
        }
    }

    override fun onStart() {
        dialog?.apply {
            // This runs before super.onStart because DialogFragment shows its dialog there, so the
            // window size is already set when the dialog appears.
            window?.configureWindow(height = WindowManager.LayoutParams.WRAP_CONTENT, resources = resources)
        }
        super.onStart()
    }
}
