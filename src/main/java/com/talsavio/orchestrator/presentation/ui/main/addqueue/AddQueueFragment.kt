/*
 * Runs the add-or-edit queue form inside its host activity, choosing between the two from the
 * launch arguments. User input from the list adapter's callbacks goes to the view model. The view
 * model's live data drives the list rows, the save button's state, the permission outcome,
 * analytics and the failure or retry displays. Each submit goes through the biometric prompt when
 * that setting is on and the device supports it. A successful save marks the screen complete and
 * finishes the host with RESULT_OK.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.queue.QueueOriginScreenType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentScheduleJobBinding
import com.talsavio.orchestrator.misc.addqueue.AddQueueButtonPresenter
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.showBiometricError
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addqueue.limits.ErrorStatesController
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ParameterListAdapter
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import com.talsavio.orchestrator.presentation.ui.views.TitleProvider
import com.talsavio.orchestrator.repository.QueueEditor
import com.talsavio.orchestrator.repository.QueueViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The add or edit queue form hosted by [AddQueueMainActivity]: name, description, unique
 * reference, retries, process and SLA/risk, submitted with the save button (after the biometric
 * prompt when it is on). A saved queue finishes the host with RESULT_OK.
 */
class AddQueueFragment : Fragment(R.layout.fragment_schedule_job), ParameterListAdapter.ItemEventListener, TitleProvider {

    private val binding: FragmentScheduleJobBinding by viewBinding(FragmentScheduleJobBinding::bind)

    private val viewModel: AddQueueViewModel by viewModel()

    private val biometricAuthenticator: BiometricAuthenticator by inject()

    private val analytics: AnalyticsGateway by inject()

    /**
     * Null when the list's adapter is not an ErrorStatesController; every observer calls through
     * it with ?. so updates are then dropped.
     */
    private val listAdapter
        get() = binding.recyclerView.adapter as? ErrorStatesController

    override val title: String
        get() = getString(R.string.add_queue_card_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = ErrorStatesController(this)
        binding.scheduleJobButton.setOnClickListener { confirmAndSubmit() }
        observeViewModel()

        // Only on first creation, so recreating the fragment with saved state does not reopen the
        // form or track the screen again; the view model keeps the form.
        if (savedInstanceState == null) {
            // The origin is stored by enum name in newInstance; valueOf throws if the stored name
            // matches no constant.
            val origin = QueueOriginScreenType.valueOf(requireArguments().getString(KEY_ORIGIN)!!)
            // Edit mode depends only on whether the key is present, so newInstance(7, origin)
            // opens queue 7 and newInstance(null, origin) opens an empty form.
            if (requireArguments().containsKey(KEY_QUEUE_ID)) {
                viewModel.openEditQueue(requireArguments().getInt(KEY_QUEUE_ID), origin)
            } else {
                viewModel.openAddQueue(origin)
            }
            viewModel.trackScreen()
        }
    }

    private fun observeViewModel() {
        // Observers are tied to the view lifecycle, so they end with the view and are registered
        // again on the next onViewCreated without duplicates.
        val owner = viewLifecycleOwner
        viewModel.getItems().observe(owner) { listAdapter?.setItems(it) }
        viewModel.observeStartJobItem().observe(owner) { listAdapter?.replaceItemIfSame(it) }
        viewModel.observeRiskItem().observe(owner) { listAdapter?.updateItem(it) }
        viewModel.observeItemValues().observe(owner) { listAdapter?.updateErrorStates(binding.recyclerView, it) }
        viewModel.formStateUpdates.observe(owner) { analytics.track(it.buildAnalyticsEvent()) }
        // The save button shows the first validation problem, and is enabled only for valid input.
        val buttonPresenter = AddQueueButtonPresenter(binding.scheduleJobButton, requireContext())
        viewModel.uiState.observe(owner) { buttonPresenter.bindState(it) }
        // Blocks taps while a request is loading, so the form cannot be submitted twice in
        // parallel.
        viewModel.loadingState.observe(owner) { loading -> binding.scheduleJobButton.isClickable = !loading }
        // Opens the process picker only when the host is an AddQueueMainActivity; in any other
        // host a grant does nothing here.
        viewModel.permissionsGranted.observe(owner) { (activity as? AddQueueMainActivity)?.showSelectProcessFragment() }
        viewModel.permissionsDenied.observe(owner) { showMessage(getString(R.string.error_permission_denied_general)) }
        // Each result runs completeScreen first, then sets RESULT_OK and finishes the host.
        viewModel.addQueueResult.observe(owner) {
            viewModel.completeScreen()
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
        // Failures open the app's failure dialog; connection errors offer a retry of the same request.
        val activity = requireActivity()
        val failures = OrchestratorApiSuccessFailureDialogDisplayer(activity)
        // Add and edit use separate retry displayers because they retry different request types,
        // QueueEditor.QueueAction and QueueViewModel.FetchType.
        val addRetries = OrchestratorApiErrorRetryDisplayer<QueueEditor.QueueAction>(activity.findChildCoordinator(), activity, owner.lifecycle)
        val editRetries = OrchestratorApiErrorRetryDisplayer<QueueViewModel.FetchType>(activity.findChildCoordinator(), activity, owner.lifecycle)
        viewModel.addQueueStatus.observe(owner) { failures.showApiFailure(it.apiFailureResponse) }
        viewModel.addQueueError.observe(owner, addRetries.addRetryObserver)
        viewModel.editQueueStatus.observe(owner) { failures.showApiFailure(it.apiFailureResponse) }
        viewModel.editQueueError.observe(owner, editRetries.addRetryObserver)
    }

    private fun showMessage(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    private fun confirmAndSubmit() {
        // With no attached activity the tap does nothing and no prompt is shown.
        val activity = activity ?: return
        // Both conditions must hold for the prompt; if either is false the queue is submitted at
        // once.
        if (viewModel.isBiometricEnabled && biometricAuthenticator.isAvailable) {
            biometricAuthenticator.authenticateWithFragment(this, activity, object : BiometricAuthenticator.AuthCallback {
                override fun onSuccess() {
                    viewModel.submitQueue()
                }

                // A failed match submits nothing.
                override fun onFailed() = Unit

                override fun onError(errorCode: Int, defaultErrorString: CharSequence) {
                    // An error shows the biometric error message and does not submit.
                    activity.showBiometricError(errorCode, defaultErrorString)
                }
            })
        } else {
            viewModel.submitQueue()
        }
    }

    /**
     * True while the form differs from what it opened with, so leaving asks first.
     */
    fun isInEditMode(): Boolean = viewModel.isFormValid

    /**
     * Called when the user confirms leaving with unsaved edits: records the early exit.
     */
    fun refreshQueues() {
        viewModel.exitPrematurely()
    }

    /**
     * Only the process button reacts here; the resulting permission grant or denial is handled by
     * the observers in observeViewModel.
     */
    override fun <T> onViewHolderClicked(item: ListItem<T>, view: View?) {
        if (item.value == DetailItemType.PROCESS_BUTTON) {
            viewModel.requestPermissions()
        }
    }

    /**
     * Text from other item types is ignored; the row position goes along with the text to the view
     * model.
     */
    override fun <T> onTextChanged(item: ListItem<T>, text: String, position: Int) {
        when (item.value) {
            DetailItemType.NAME -> viewModel.setName(text, position)
            DetailItemType.DESCRIPTION -> viewModel.setDescription(text, position)
        }
    }

    override fun <T> onStringInputChanged(item: ListItem.StringInputItem<T>, text: String, position: Int) {
        viewModel.setFieldValue(item, text, position)
    }

    /**
     * Toggles whose value is not a DetailItemType are ignored.
     */
    override fun onToggled(value: Any, isChecked: Boolean) {
        (value as? DetailItemType)?.let { viewModel.setToggle(it, isChecked) }
    }

    /**
     * This form does not handle robot selection, parameter options, schedules or item removal, so
     * these callbacks do nothing.
     */
    override fun onStartJobAction(type: RobotSelectionType) = Unit

    override fun onOptionSelected(parameterViewModel: ParameterViewModel, position: Int) = Unit

    override fun onScheduleSelected(triggerType: TriggerType) = Unit

    override fun onItemRemoved(position: Int) = Unit

    companion object {
        private const val KEY_QUEUE_ID = "KEY_QUEUE_ID"
        private const val KEY_ORIGIN = "KEY_ORIGIN"

        /**
         * A null queueId leaves KEY_QUEUE_ID out of the arguments, which onViewCreated reads as
         * add mode.
         */
        fun newInstance(queueId: Int?, originScreenType: QueueOriginScreenType) = AddQueueFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ORIGIN, originScreenType.name)
                queueId?.let { putInt(KEY_QUEUE_ID, it) }
            }
        }
    }
}
