/*
 * Shows a schedule trigger as a list of rows in a RecyclerView and hands every row interaction to
 * ScheduleTriggerViewModel. The view model publishes the row list and one-off events, and
 * observeViewModel turns these into adapter updates, dialogs, dirty-state callbacks or a back
 * press on the host. onAttach requires the host context to implement VisibilityCallback, and
 * onViewCreated sets up the adapter before observing, so the first row list has somewhere to go.
 * Time picks return through onTimeSelected, and option picks return from the dialog in
 * showTriggerOptions.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentScheduleJobTriggerBinding
import com.talsavio.orchestrator.misc.DayOfWeek
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobMainActivity
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleTimePickerFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TimeSelectedListener
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleTriggerItemFactory.ScheduleItemType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems.TriggerItemAdapter
import com.talsavio.orchestrator.presentation.ui.views.Refreshable

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ScheduleTriggerFragment : Fragment(), Refreshable,
        TriggerItemAdapter.TriggerItemListener,
        TimeSelectedListener {

    companion object {
        fun newInstance(): ScheduleTriggerFragment {
            return ScheduleTriggerFragment()
        }
    }

    private val analytics: AnalyticsGateway by inject()

    private val viewModel: ScheduleTriggerViewModel by viewModel()
    private val binding by viewBinding(FragmentScheduleJobTriggerBinding::bind)

    private var backPressListener: VisibilityCallback? = null

    /**
     * Reads the adapter from the RecyclerView on each access. It is null before setupRecyclerView
     * or if another adapter type is set, and then row updates are dropped.
     */
    private val triggerAdapter: TriggerItemAdapter<ScheduleItemType>?
        get() = binding.recyclerView.adapter as? TriggerItemAdapter<ScheduleItemType>

    private fun observeViewModel() {
        viewModel.triggerItems.observe(viewLifecycleOwner) { triggerItemsList ->
            triggerAdapter?.setItems(triggerItemsList)
        }

        // Closing only happens when the event is true and the host is a ScheduleJobMainActivity.
        // Any other host ignores the event.
        viewModel.shouldCloseFragment.observe(viewLifecycleOwner) { shouldCloseFragment ->
            if (shouldCloseFragment)
            when (activity) {
                is ScheduleJobMainActivity -> (activity as ScheduleJobMainActivity).onBackPressed()
            }
        }

        // The host decides from this flag whether leaving the screen needs a discard confirmation.
        viewModel.shouldShowDiscardConfirmation.observe(viewLifecycleOwner) { shouldShowDiscardConfirmation ->
            backPressListener?.onVisibilityChanged(shouldShowDiscardConfirmation)
        }

        viewModel.shouldShowSelectWeekDayError.observe(viewLifecycleOwner) { shouldShowSelectWeekDayError ->
            if (shouldShowSelectWeekDayError) showErrorDialog()
        }

        // The request carries the trigger's current daily time, so the picker opens preset to that
        // value.
        viewModel.timePickerRequest.observe(viewLifecycleOwner) {
            showTimePickerDialog(it.hours, it.minutes)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TriggerItemAdapter<ScheduleItemType>(this@ScheduleTriggerFragment)
        }
    }

    /**
     * Called by the host. The view model either raises the week-day error or stores the trigger
     * and emits the close event.
     */
    fun saveTrigger() {
        viewModel.saveTrigger()
    }

    private fun showErrorDialog() {
        activity?.let {
            AlertDialog.Builder(it).apply {
                setTitle(R.string.error_title)
                setMessage(R.string.select_one_week_day_message)
                setPositiveButton(getString(R.string.ok), null)
                show()
            }
        }
    }

    /**
     * This fragment is passed as the listener, so the chosen time comes back through
     * onTimeSelected.
     */
    private fun showTimePickerDialog(hours: Int, minutes: Int) {
        activity?.let {
            val timePicker = ScheduleTimePickerFragment.newInstance(
                    hours,
                    minutes,
                    this
            )

            timePicker.show(it.supportFragmentManager, "ScheduleTimePickerFragment")
        }
    }

    /**
     * Makes the view model recompute whether there are unsaved edits, which reaches the host
     * through shouldShowDiscardConfirmation.
     */
    fun refreshDirtyState() {
        viewModel.updateDirtyState()
    }

    /**
     * The tapped index picks a label from the option list. That label is parsed as an Int and
     * becomes the new value for the row type.
     */
    private fun showTriggerOptions(triggerItemType: ScheduleItemType) {
        activity?.let {
            val values = valuesFor(triggerItemType)
            AlertDialog.Builder(it).apply {
                setItems(values) { _, which ->
                    viewModel.setTriggerItemValue(triggerItemType, values[which].toInt())
                    create()
                }
                show()
            }
        }
    }

    /**
     * EVERY_DAY goes through the view model, which answers with timePickerRequest. The interval
     * rows open the option list directly, and all other row types do nothing. Each branch is
     * skipped while the fragment has no context.
     */
    override fun onInfoTypeClicked(triggerItemType: ScheduleItemType) {
        when (triggerItemType) {
            ScheduleItemType.EVERY_DAY -> {
                context?.let { viewModel.requestTimePicker() }
            }

            ScheduleItemType.HOURLY_HOUR, ScheduleItemType.HOURLY_MINUTE,
            ScheduleItemType.EVERY_MINUTE, ScheduleItemType.EVERY_MONTH -> {
                context?.let { showTriggerOptions(triggerItemType) }
            }

            else -> { }
        }
    }

    override fun onTriggerTypeSelected(triggerType: ScheduleFrequency) {
        viewModel.setTriggerType(triggerType)
    }

    /**
     * Changing a day updates the trigger but does not rebuild the rows, because the row already
     * shows the checkbox state.
     */
    override fun onWeekDaySelected(dayOfWeek: DayOfWeek, selected: Boolean) {
        viewModel.setDayOfWeekChecked(dayOfWeek, selected)
    }

    override fun onToggleChanged(isOn: Boolean) {
        viewModel.setEnabled(isOn)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        observeViewModel()
    }

    override fun onTimeSelected(hours: Int, minutes: Int) {
        viewModel.setTimeOfDay(hours, minutes)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement VisibilityCallback fails here at attach time instead of
        // failing later during observation.
        backPressListener = context as? VisibilityCallback
                ?: throw IllegalStateException("$context must implement BackPressListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The breadcrumb name is passed as a fixed literal and is not derived from the class name.
        addFragmentBreadcrumbObserver("ScheduleJobTriggerFragment")
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedule_job_trigger, container, false)
    }

    /**
     * Called when the screen becomes visible again. It only records the screen event and does not
     * reload the rows.
     */
    override fun refresh() {
        analytics.trackScreenEvent(AnalyticsScreenType.SELECT_TRIGGER)
    }
}
