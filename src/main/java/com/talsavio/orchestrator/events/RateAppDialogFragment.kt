/*
 * Shows a rate-the-app dialog and records the device action that led to it. newInstance stores a
 * DeviceActionType under "ACTION_TYPE". onViewCreated reads it back and hands it to the
 * Koin-provided DeviceActionCountViewModel. The "no" button opens ShareFeedbackActivity, "ok"
 * opens the store listing, and "later" only closes; every one of these paths dismisses the dialog.
 * A fragment that is re-created with saved state dismisses itself in onCreate.
 */
package com.talsavio.orchestrator.events

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.talsavio.analytics.feedback.FeedbackOriginScreenType
import com.talsavio.core.CrashReporter
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentRateAppDialogBinding
import com.talsavio.orchestrator.misc.ExternalIntents
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.applyDialogSize
import com.talsavio.orchestrator.misc.extensions.showErrorDialog
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.settings.feedback.ShareFeedbackActivity
import com.talsavio.realm.models.DeviceActionType
import org.koin.androidx.viewmodel.ext.android.viewModel

class RateAppDialogFragment : DialogFragment(), View.OnClickListener {

    private val binding by viewBinding(FragmentRateAppDialogBinding::bind)
    /**
     * Resolved lazily from Koin, so the repository and analytics gateway come from the Koin graph.
     */
    private val viewModel by viewModel<DeviceActionCountViewModel>()

    /**
     * Sizes the window before super.onStart shows the dialog, with height wrapping the content.
     * Nothing happens if the dialog or its window is null.
     */
    override fun onStart() {
        dialog?.run {
            window?.let {
                it.applyDialogSize(height = ViewGroup.LayoutParams.WRAP_CONTENT, resources = resources)
            }
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            noButton.setOnClickListener(this@RateAppDialogFragment)
            okButton.setOnClickListener(this@RateAppDialogFragment)
            doLaterTextView.setOnClickListener(this@RateAppDialogFragment)
        }
        // A missing bundle, a missing key or a value of another type becomes null through the safe
        // cast, and recordAction then only logs it.
        val actionType = arguments?.getSerializable("ACTION_TYPE") as? DeviceActionType
        viewModel.recordAction(actionType)
    }

    /**
     * A null view, or one whose id matches none of the three bound views, is ignored. In the "no"
     * branch, the feedback screen opens only while an activity is attached, but dismiss runs
     * regardless.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.noButton.id -> {
                activity?.let { ShareFeedbackActivity.launch(it, FeedbackOriginScreenType.RATE_APP) }
                dismiss()
            }
            binding.okButton.id -> {
                openStoreListing()
                dismiss()
            }
            binding.doLaterTextView.id -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (savedInstanceState) {
            // Only a fresh instance registers the breadcrumb observer, tagged with the class name
            // as a literal string.
            null -> addFragmentBreadcrumbObserver("RateAppDialogFragment")
            // Restored after recreation: close instead of showing again
            else -> dismissAllowingStateLoss()
        }
    }

    /**
     * The binding delegate binds to this inflated view instead of inflating its own, so this
     * layout must be the one FragmentRateAppDialogBinding was generated from.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rate_app_dialog, container, false)
    }

    /**
     * If no app can handle the store intent, an error dialog appears when an activity is attached,
     * and the exception is sent to CrashReporter. The caller dismisses the dialog either way.
     */
    private fun openStoreListing() {
        try {
            startActivity(ExternalIntents.storeListingIntent())
        } catch (e: ActivityNotFoundException) {
            activity?.showErrorDialog()
            CrashReporter.recordException(e)
        }
    }

    companion object {
        /**
         * The action type travels in the fragment arguments, which the framework keeps across
         * re-creation. It is read back under the same "ACTION_TYPE" key in onViewCreated.
         */
        fun newInstance(deviceActionCountType: DeviceActionType): RateAppDialogFragment {
            val result = RateAppDialogFragment()
            val args = Bundle()
            args.putSerializable("ACTION_TYPE", deviceActionCountType)
            result.arguments = args
            return result
        }
    }
}
