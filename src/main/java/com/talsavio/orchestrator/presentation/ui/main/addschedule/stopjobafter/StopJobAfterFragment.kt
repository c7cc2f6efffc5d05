package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentStopJobAfterBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobMainActivity
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleTimePickerFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TimeSelectedListener
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.rows.AppShortcut
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.rows.DividerDecoration
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Edits the options that stop a scheduled job after it has run for a requested
 * period. The fragment presents the enable switch, day picker, time picker, and
 * stop type options.
 */
class StopJobAfterFragment :
    androidx.fragment.app.Fragment(),
    Refreshable,
    AppShortcut.Listener,
    DaySelectionListener,
    TimeSelectedListener {

    private var backPressListener: VisibilityCallback? = null

    private val binding: FragmentStopJobAfterBinding by viewBinding(FragmentStopJobAfterBinding::bind)

    private val viewModel: StopJobAfterViewModel by viewModel()

    private val analytics: AnalyticsGateway by inject()

    /**
     * Stores the host callback that is notified about unsaved changes.
     *
     * @param context host context that implements [VisibilityCallback]
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that doesn't implement VisibilityCallback throws at once, so change
        // notifications always have a receiver afterwards.
        backPressListener = context as? VisibilityCallback
            ?: throw IllegalStateException(
                context.toString() + " must implement BackPressListener"
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("StopJobAfterFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_stop_job_after, container, false)

    /**
     * Connects the RecyclerView to the stop-job-after option rows and view-model data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.stop_job_after)
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * Configures the recycler container for the stop-job-after option rows.
     */
    private fun setupRecyclerView() {
        val recycler: RecyclerView = binding.recyclerView
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerDecoration(recycler.context))
        // The fragment is the row listener, so day, time, switch and stop type interactions return
        // through the AppShortcut.Listener overrides below.
        recycler.adapter = AppShortcut(this)
    }

    /**
     * Reads the attached row adapter for updates after [setupRecyclerView] runs.
     *
     * @return adapter for the stop-job-after row list, or null before initialization
     */
    private fun findRecyclerAdapter(): AppShortcut? {
        // Returns null if no adapter is set or it is another type; row updates are then dropped.
        return binding.recyclerView.adapter as? AppShortcut
    }

    /**
     * Observes row updates, requirement checks, change state and time values
     * from [StopJobAfterViewModel].
     */
    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they end with the view and are added again
        // on the next onViewCreated.
        viewModel.getDaysList().observe(viewLifecycleOwner) { list ->
            list?.also { findRecyclerAdapter()?.updateItems(it) }
        }
        // Only true is forwarded to the activity, and only when the host is a
        // ScheduleJobMainActivity. False triggers nothing here.
        viewModel.getHasRequirements().observe(viewLifecycleOwner) { hasRequirements ->
            if (hasRequirements) {
                (activity as? ScheduleJobMainActivity)?.onBackPressed()
            }
        }
        // The host receives the result of checkChanges through onVisibilityChanged.
        viewModel.getHasChanges().observe(viewLifecycleOwner) { hasChanges ->
            hasChanges?.also { backPressListener?.onVisibilityChanged(it) }
        }
        // Index 0 holds hours and index 1 holds minutes, in the order publishTimeValues writes
        // them.
        viewModel.getTimeValues().observe(viewLifecycleOwner) { timeValues ->
            showTimePicker(timeValues[0], timeValues[1])
        }
    }

    private fun showDayPicker() {
        // No dialog is shown while the fragment has no activity.
        activity?.also { DayPickerDialog.createDialog(it, this).show() }
    }

    private fun showTimePicker(hours: Int, minutes: Int) {
        activity?.let { activity ->
            ScheduleTimePickerFragment
                .newInstance(hours, minutes, this)
                .show(activity.supportFragmentManager, "ScheduleTimePickerFragment")
        }
    }

    /**
     * The result arrives asynchronously through the getHasChanges observer, not as a return value.
     */
    fun checkChanges() {
        viewModel.updateHasChanges()
    }

    /**
     * Whether saving passed is reported through the getHasRequirements observer.
     */
    fun saveSelection() {
        viewModel.save()
    }

    companion object {
        /**
         * Creates the stop-job-after scheduling step fragment.
         *
         * @return fragment instance used by the stop-job-after wizard destination
         */
        fun newInstance(): StopJobAfterFragment = StopJobAfterFragment()
    }

    override fun onDaysClick() {
        showDayPicker()
    }

    /**
     * The picker opens only after the view model publishes its hours and minutes, so it starts
     * from the current draft.
     */
    override fun onHoursMinutesClick() {
        viewModel.publishTimeValues()
    }

    override fun onEnabledChanged(enabled: Boolean) {
        viewModel.setIsEnabled(enabled)
    }

    override fun onDaySelected(day: Int) {
        viewModel.setDays(day)
    }

    override fun onTimeSelected(hours: Int, minutes: Int) {
        viewModel.setHoursAndMinutes(hours, minutes)
    }

    override fun onStopJobAfterTypeChanged(stopJobAfterType: StopJobAfterType) {
        viewModel.setStopJobAfterType(stopJobAfterType)
    }

    override fun refresh() {
        analytics.trackScreenEvent(AnalyticsScreenType.STOP_JOB_AFTER)
    }
}
