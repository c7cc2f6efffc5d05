/*
 * Lets the user choose where a scheduled job runs: robot selection type, execution time, robot
 * user and machine. It shows the items from `ScheduleSelectionViewModel` in a
 * `ParameterListAdapter` and sends list taps and text input back to the view model. The view
 * model's LiveData then drives the screen: it replaces the list, opens info dialogs, and asks the
 * host `ScheduleJobMainActivity` for follow-up steps. It also reports whether saving is possible
 * to a `VisibilityCallback` host. The host calls the primary, secondary and tertiary actions to
 * check saving, reset storage or save, and a finished save closes the screen by pressing back.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentExecutionTargetBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.showAccessDeniedDialogIfFragmentVisible
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobMainActivity
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ParameterListAdapter
import com.talsavio.orchestrator.presentation.ui.main.schedules.detail.DetailItemSpacingDecoration
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExecutionTargetFragment : Fragment(),
    Refreshable,
    ParameterListAdapter.ItemEventListener {

    /**
     * Binds to the view that `onCreateView` inflates from `fragment_execution_target`.
     */
    private val binding: FragmentExecutionTargetBinding
            by viewBinding(FragmentExecutionTargetBinding::bind)

    private val viewModel: ScheduleSelectionViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()

    /**
     * Only `SPECIFIC_TYPE` and `DYNAMIC_ALLOCATION` show an explanatory dialog. Any other type
     * shows nothing.
     */
    private fun handleSelectionType(type: RobotSelectionType) {
        if (type == RobotSelectionType.SPECIFIC_TYPE) {
            showAlertDialog(
                R.string.schedule_job_please_note,
                R.string.schedule_job_specify_message
            )
        } else if (type == RobotSelectionType.DYNAMIC_ALLOCATION) {
            showAlertDialog(
                R.string.schedule_job_please_note,
                R.string.schedule_job_host_message
            )
        }
    }

    /**
     * The safe cast gives null when no `ParameterListAdapter` is set, and then item updates are
     * dropped.
     */
    private fun findAdapter() = binding.recyclerView.adapter as? ParameterListAdapter

    private fun observeViewModel() {
        viewModel.run {
            // Observers are tied to the view lifecycle, so they are removed when the view is
            // destroyed. A recreated view does not pile up duplicate observers.
            with(viewLifecycleOwner) {
                getItems.observe(
                    this,
                    Observer {
                        findAdapter()?.setItems(it)
                    }
                )
                getPermissionDenied.observe(
                    this,
                    Observer {
                        showAccessDeniedDialogIfFragmentVisible()
                    }
                )
                getNoSessions.observe(
                    this,
                    Observer {
                        showAlertDialog(
                            R.string.schedule_job_sessions_not_available,
                            R.string.schedule_job_sessions_unavailable
                        )
                    }
                )
                getSelectionTypeEvent.observe(this, Observer {
                    handleSelectionType(it)
                })
                getSaveCompleted.observe(
                    this,
                    Observer { activity?.onBackPressed() }
                )
                // These three events go to the host only when it is a `ScheduleJobMainActivity`.
                // With any other host they are ignored.
                sessionsAvailable.observe(
                    this,
                    Observer {
                        (activity as? ScheduleJobMainActivity)?.requestRecurrence()
                    }
                )
                robotReset.observe(
                    this,
                    Observer {
                        (activity as? ScheduleJobMainActivity)?.requestMonthly()
                    }
                )
                machineReset.observe(
                    this,
                    Observer {
                        (activity as? ScheduleJobMainActivity)?.requestReview()
                    }
                )
                // The context is checked, not the activity field, and it must implement
                // `VisibilityCallback` to hear whether saving is possible.
                getCanSave.observe(
                    this,
                    Observer {
                        (context as? VisibilityCallback)?.onVisibilityChanged(it)
                    }
                )
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DetailItemSpacingDecoration())
            adapter = ParameterListAdapter(this@ExecutionTargetFragment)
        }
    }

    /**
     * Needs an attached activity as the dialog context, so a detached fragment shows nothing. The
     * OK button has no listener and only closes the dialog.
     */
    private fun showAlertDialog(title: Int, message: Int) {
        activity?.let {
            val dialogBuilder = AlertDialog.Builder(it)
            dialogBuilder.setTitle(title)
            dialogBuilder.setMessage(message)
            dialogBuilder.setPositiveButton(R.string.ok, null)
            dialogBuilder.show()
        }
    }

    override fun onStartJobAction(selectionType: RobotSelectionType) {
        viewModel.setSelectionType(selectionType)
    }

    /**
     * Every string input is taken as the process execution time, whatever the item or type. The
     * raw text goes to the view model.
     */
    override fun <T> onStringInputChanged(
        addOrEditListItem: ListItem.StringInputItem<T>,
        text: String,
        type: Int
    ) {
        viewModel.setProcessExecutionTime(text)
    }

    override fun <T> onTextChanged(addOrEditListItem: ListItem<T>, value: String, type: Int) {
        // no reaction
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_execution_target, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the adapter exists. LiveData delivers only once the view
        // lifecycle is started, which comes after this method returns, so the adapter is set by
        // the first delivery.
        observeViewModel()
        setupRecyclerView()
    }

    /**
     * The host activity triggers these three actions. Their results come back through `getCanSave`
     * and `getSaveCompleted`.
     */
    fun onPrimaryAction() {
        viewModel.updateCanSave()
    }

    fun onSecondaryAction() {
        viewModel.resetStorage()
    }

    fun onTertiaryAction() {
        viewModel.saveSelection()
    }

    override fun <T> onViewHolderClicked(addOrEditListItem: ListItem<T>, target: View?) {
        // The item's value is matched against `DetailItemType` constants. Any other value does
        // nothing.
        when (addOrEditListItem.value) {
            DetailItemType.ROBOT_BUTTON -> viewModel.onSessionsRequested()
            DetailItemType.USER_BUTTON -> {
                viewModel.requestRobotClear()
            }
            DetailItemType.MACHINE_BUTTON -> viewModel.requestMachineClear()
            DetailItemType.CLEAR_USER -> viewModel.clearRobot()
            DetailItemType.CLEAR_MACHINE -> viewModel.clearMachine()
        }
    }

    override fun onToggled(add: Any, singleEnv: Boolean) {
        // not interested
    }

    override fun onScheduleSelected(triggerType: TriggerType) {
        // not interested
    }

    override fun onOptionSelected(viewModel: ParameterViewModel, position: Int) {
        // not interested
    }

    override fun onItemRemoved(position: Int) {
        // not interested
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in `onCreate`, so it happens once per fragment instance rather than once per
        // view.
        addFragmentBreadcrumbObserver("ExecutionTargetFragment")
    }

    override fun refresh() {
        // Refreshing only records the screen event. It does not reload any data.
        analytics.trackScreenEvent(AnalyticsScreenType.SELECT_EXECUTION_TARGET)
    }

    companion object Factory {
        /**
         * Takes no arguments. All state comes from the view model.
         */
        fun create() = ExecutionTargetFragment()
    }
}
