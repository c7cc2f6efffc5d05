/*
 * Builds the tasks screen as a tab pager. onViewCreated first creates the shared displayers, then
 * attaches a TasksOverviewPagerAdapter, and then observes three view model streams: filter options
 * set the tabs, task counts retitle every tab, and response status goes to the response displayer.
 * Each title comes from tabTitle, which combines the adapter's status at a position with the last
 * TaskCounts received. Until counts arrive, titles use the values of a default TaskCounts().
 * Showing the fragment again after it was hidden fetches the counts again.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.TabPagerBinding
import com.talsavio.orchestrator.data.model.response.TaskCounts
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.repository.TaskDataSource.LoadType
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tasks screen: one TasksOverviewListFragment tab per task status the user may see, each
 * titled with its task count. The tabs share this fragment's displayers.
 */
class TasksOverviewFragment : Fragment(), TasksOverviewCallbacks {

    private val binding by viewBinding(TabPagerBinding::bind)
    private val viewModel: TasksOverviewViewModel by viewModel()
    private val pagerAdapter: TasksOverviewPagerAdapter?
        get() = binding.pager.adapter as? TasksOverviewPagerAdapter
    /**
     * Replaced whenever getTaskCounts emits. tabTitle reads it for every title, including titles
     * the mediator makes before the first emission.
     */
    private var taskCounts = TaskCounts()

    /**
     * Assigned in onViewCreated. Reading any of these three earlier throws, because they are
     * lateinit.
     */
    override lateinit var successFailureDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    override lateinit var responseDisplayer: OrchestratorApiResponseDisplayer
    override lateinit var errorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("TasksOverviewFragment")
        // Without this, onCreateOptionsMenu is never called and the filter item is never inflated.
        setHasOptionsMenu(true)
    }

    /** The tabs look up the filter action in this menu and handle it themselves. */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_robots_filter_fragment, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.tab_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The displayers exist before the pager creates any tab, since the tabs read them.
        val activity = requireActivity()
        successFailureDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(activity)
        responseDisplayer = OrchestratorApiResponseDisplayer(view, activity, viewLifecycleOwner.lifecycle, viewModel.retryAction)
        errorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(activity.findChildCoordinator(), activity, viewLifecycleOwner.lifecycle)

        // The adapter must be set before attach. TabLayoutMediator.attach throws when the pager
        // has no adapter, and tabTitle returns an empty title without one.
        binding.pager.adapter = TasksOverviewPagerAdapter(this)
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = tabTitle(position)
        }.attach()

        viewModel.getFilterOptions().observe(viewLifecycleOwner) { pagerAdapter?.setItems(it) }
        // New counts do not rebuild the tabs. Each existing tab's text is rewritten in place from
        // the new taskCounts.
        viewModel.getTaskCounts().observe(viewLifecycleOwner) { event ->
            taskCounts = event.taskCounts
            for (position in 0 until binding.tabs.tabCount) {
                binding.tabs.getTabAt(position)?.text = tabTitle(position)
            }
        }
        viewModel.responseStatus.observe(viewLifecycleOwner) { responseDisplayer.handleCommand(it) }
        // onRefresh also posts the tabs the user may see; refresh alone only fetches the counts.
        viewModel.onRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This calls refresh, not onRefresh, so coming back into view updates only the counts. The
        // set of tabs stays as it was.
        if (!hidden) viewModel.refresh()
    }

    private fun tabTitle(position: Int): CharSequence {
        val adapter = pagerAdapter ?: return ""
        // The when is exhaustive over TaskAssignmentStatus, so adding a status requires a branch
        // here.
        val count = when (adapter.getStatus(position)) {
            TaskAssignmentStatus.UNASSIGNED -> taskCounts.unassignedTasks
            TaskAssignmentStatus.PENDING -> taskCounts.pendingTasks
            TaskAssignmentStatus.COMPLETED -> taskCounts.completedTasks
        }
        // The string resource receives two arguments: the adapter's page title first, then the
        // count chosen above.
        return getString(R.string.task_tab_title_count, adapter.getPageTitle(position), count)
    }
}
