/*
 * Hosts the page for choosing when a schedule is disabled, made up of a RecyclerView of items
 * built by the view model plus date and time pickers. Clicks from the adapter and results from the
 * pickers go straight to DisableScheduleAtViewModel, which edits its copy of the schedule. The
 * view model then publishes new items, change and save events, and the arrays that open a picker.
 * The fragment observes these with the view lifecycle: new items refill the adapter, a true save
 * closes the screen through the activity's back press, and change flags go to the host's
 * VisibilityCallback. The host must implement VisibilityCallback, or attaching fails.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentDisableScheduleAtBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobMainActivity
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items.DisableScheduleAdapter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items.DisableScheduleItemDecoration
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the "Disable Schedule At" page.
 */
class DisableScheduleAtFragment :
    Fragment(), Refreshable, DateSelectionListener, TimeSelectedListener,
    DisableScheduleAdapter.ItemClickListener {

    private val analytics: AnalyticsGateway by inject()

    private var backPressListener: VisibilityCallback? = null
    private val binding by viewBinding(FragmentDisableScheduleAtBinding::bind)

    private val viewModel: DisableScheduleAtViewModel by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast when the host is not a VisibilityCallback, since every change flag from the
        // view model is forwarded to it.
        if (context is VisibilityCallback) {
            backPressListener = context
        } else {
            throw IllegalStateException("$context must implement BackPressListener")
        }
    }

    companion object {
        fun newInstance() = DisableScheduleAtFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("DisableScheduleAtViewModel")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_disable_schedule_at, container, false)

    /**
     * The adapter is set before the observers are added, so findRecyclerAdapter can find it when
     * the item list is delivered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * Only records the screen view for analytics; it does not reload any data.
     */
    override fun refresh() {
        analytics.trackScreenEvent(AnalyticsScreenType.DISABLE_SCHEDULE_AT)
    }

    /**
     * We alert the model to check to see if there are updates to be saved.
     */
    fun refreshDirtyState() =
        viewModel.updateChangedState()

    /**
     * Clicking the date row asks the view model for the stored date as year, month and day; the
     * picker opens only when that array arrives through getDateArray.
     */
    override fun onDateClick() =
        viewModel.updateDateArray()

    override fun onToggleClick(enabled: Boolean) =
        viewModel.setEnabled(enabled)

    override fun onTimeSelected(hour: Int, minute: Int) =
        viewModel.setTime(hour, minute)

    override fun onTimeClick() =
        viewModel.updateTimeArray()

    override fun onDateSelected(year: Int, month: Int, day: Int) =
        viewModel.setDate(year, month, day)

    /**
     * We alert the model to save the schedule; a disabled schedule is
     * reset before it is saved.
     */
    fun onEnableToggled() = viewModel.toggleSchedule()

    /**
     * Returns null if the view holds no DisableScheduleAdapter, which makes the item update a
     * no-op.
     */
    private fun findRecyclerAdapter() =
        binding.recyclerView.adapter as? DisableScheduleAdapter

    private fun observeViewModel() {
        viewModel.getScheduleJobs().observe(viewLifecycleOwner, Observer {
            it?.let {
                findRecyclerAdapter()?.setNewData(it)
            }
        })

        viewModel.getSaved().observe(viewLifecycleOwner, Observer {
            it?.let {
                // Only a true save closes the screen; a false value, sent when an enabled schedule
                // is not in the future, leaves the user on the page.
                if(it) {
                    (this.activity as? ScheduleJobMainActivity)?.onBackPressed()
                }
            }
        })

        viewModel.getChanged().observe(viewLifecycleOwner, Observer {
            it?.let {
                backPressListener?.onVisibilityChanged(it)
            }
        })

        viewModel.getDateArray().observe(viewLifecycleOwner, Observer {
            // The array order is year, month, day, matching the array built by
            // DisableSchedule.dateArray.
            it?.let { launchDatePicker(it[0], it[1], it[2]) }
        })

        viewModel.getTimeArray().observe(viewLifecycleOwner, Observer {
            it?.let { launchTimePicker(it[0], it[1]) }
        })
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(DisableScheduleItemDecoration(context))
            adapter = DisableScheduleAdapter(this@DisableScheduleAtFragment)
        }
    }

    private fun launchDatePicker(year: Int, month: Int, day: Int) {
        // Shown as this fragment's child, so a picker recreated with the activity still reports here.
        childFragmentManager.let {
            DisableScheduleDatePickerFragment.newInstance(
                year, month, day, this
            ).show(it, "DisableScheduleDatePickerFragment")
        }
    }

    /**
     * Like the date picker, this dialog is attached to the child fragment manager and gets this
     * fragment as its TimeSelectedListener.
     */
    private fun launchTimePicker(hour: Int, minute: Int) {
        childFragmentManager.let {
            DisableScheduleTimePickerDialogFragment.newInstance(
                hour, minute, this
            ).show(it, "DisableScheduleTimePickerDialogFragment")
        }
    }
}
