/*
 * Shows the tasks quick-tab tutorial in one of two variants, chosen by TaskTutorialType, and
 * reports the outcome to a TutorialListener. In onViewCreated the fragment first sets visibility
 * and the button label for the type, then fills texts chosen by the feature flag, then wires up
 * the clicks. Both buttons go through notifyListenerAndDismiss. That method shares the listener
 * field with onDismiss, so the host receives at most one of onCompleted or onCancelled. As in the
 * processes dialog, an instance rebuilt from saved state is dismissed in onCreate.
 */
package com.talsavio.orchestrator.presentation.ui.main.tutorial

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.applyDialogSize
import com.talsavio.orchestrator.misc.extensions.gone
import com.talsavio.orchestrator.misc.extensions.visible
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.getEmptySubtitleRes
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.getEmptyTitleRes
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.getFilterLabelRes
import org.koin.android.ext.android.inject

class QuickTabTasksTutorialDialogFragment(
    taskTutorialType: TaskTutorialType = TaskTutorialType.DEFAULT,
    listener: TutorialListener? = null,
) : DialogFragment() {

    /**
     * The type is fixed at construction and is not saved with the fragment. It drives both the
     * layout variant and the result that OK reports.
     */
    private val taskTutorialType: TaskTutorialType = taskTutorialType
    private var listener: TutorialListener? = listener
    private val binding by viewBinding(QuickTabTasksBindingFunction)
    private val featureSet: FeatureSet2 by inject()

    companion object Factory {
        fun create(taskTutorialType: TaskTutorialType, listener: TutorialListener) =
            QuickTabTasksTutorialDialogFragment(taskTutorialType, listener)
    }

    /**
     * Maps the type to the result that OK reports: DEFAULT gives COMPLETED and NOTIFICATION gives
     * COMPLETED_WITH_ACTION. The when has no else branch, so any new enum value must be handled
     * here before the code compiles.
     */
    private fun completeByTaskType() {
        notifyListenerAndDismiss(
            when (taskTutorialType) {
                TaskTutorialType.DEFAULT -> TutorialResult.COMPLETED
                TaskTutorialType.NOTIFICATION -> TutorialResult.COMPLETED_WITH_ACTION
            }
        )
    }

    /**
     * The listener is cleared before dismiss, so onDismiss does not report onCancelled as well.
     */
    private fun notifyListenerAndDismiss(result: TutorialResult) {
        listener?.onCompleted(result)
        listener = null
        dismiss()
    }

    private fun bindTexts() {
        // The flag is read once and passed to all three resource lookups, so the title, the access
        // message and the notification text all use the same wording variant.
        val isAirsTenant = featureSet.isFullWordingFeatureEnabled()
        with(binding) {
            quickActionsTutorialTitleTextView.text = getString(getFilterLabelRes(isAirsTenant))
            quickActionsTutorialAccessMessageTextView.text =
                getString(getEmptyTitleRes(isAirsTenant))
            quickActionTaskTutorialNotificationTextView.text =
                getString(getEmptySubtitleRes(isAirsTenant))
        }
    }

    /**
     * DEFAULT hides the notification text and the do-later link, which leaves OK as the only way
     * to complete. NOTIFICATION shows both and relabels OK.
     */
    private fun configureViewsForType() {
        when (taskTutorialType) {
            TaskTutorialType.DEFAULT -> {
                binding.quickActionTaskTutorialNotificationTextView.gone()
                binding.doLaterTextView.gone()
                binding.okButton.text = getString(R.string.ok)
            }
            TaskTutorialType.NOTIFICATION -> {
                binding.quickActionTaskTutorialNotificationTextView.visible()
                binding.doLaterTextView.visible()
                binding.okButton.text = getString(R.string.got_it)
            }
        }
    }

    private fun bindClickListeners() {
        binding.okButton.setOnClickListener { completeByTaskType() }
        // Do later reports plain COMPLETED. In NOTIFICATION mode this lets the host tell it apart
        // from OK, which reports COMPLETED_WITH_ACTION there.
        binding.doLaterTextView.setOnClickListener { notifyListenerAndDismiss(TutorialResult.COMPLETED) }
    }

    override fun onStart() {
        // The window exists only after the dialog has been created. Its height is set to wrap the
        // content.
        dialog?.window?.let {
            it.applyDialogSize(height = ViewGroup.LayoutParams.WRAP_CONTENT, resources = resources)
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureViewsForType()
        bindTexts()
        bindClickListeners()
    }

    /**
     * Reports onCancelled when the dialog is closed without a button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onCancelled()
        listener = null
        super.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a first creation registers the breadcrumb observer.
        if (savedInstanceState == null) {
            addFragmentBreadcrumbObserver("QuickTabTasksTutorialDialogFragment")
        } else {
            // A recreated instance has no listener, so it is closed right away.
            dismissAllowingStateLoss()
        }
    }

    /**
     * The view is inflated unattached, because the DialogFragment places the returned view in its
     * dialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_quick_tab_tasks_tutorial_dialog, container, false)
}
