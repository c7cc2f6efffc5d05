/*
 * Hosts a stack of child screens: a root screen, such as the dashboard, with the chosen screen
 * placed above it. navigateTo either clears the stack for a new root, reuses the current top, pops
 * back to an existing entry, or builds the screen through showRootFragment and createFragment.
 * Each child back stack change reaches backStackListener, which reads the top entry name, tells
 * the dashboard, and then calls setTopFragmentTag to refresh the title listener, action bar and
 * drawer icon. topTag and rootTag mirror the child back stack and are rebuilt from entry names in
 * onViewCreated, which also registers the listener that onDestroyView removes.
 */
package com.talsavio.orchestrator.presentation.ui.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.logHiddenChanged
import com.talsavio.orchestrator.misc.extensions.addFragment
import com.talsavio.orchestrator.misc.extensions.coverScreenBelow
import com.talsavio.orchestrator.misc.extensions.findBackStackEntryWithName
import com.talsavio.orchestrator.misc.extensions.findRootBackStackEntry
import com.talsavio.orchestrator.misc.extensions.findTopBackStackEntry
import com.talsavio.orchestrator.misc.extensions.findTopFragmentInBackStack
import com.talsavio.orchestrator.misc.extensions.getFabDisplayer
import com.talsavio.orchestrator.misc.extensions.popEntireFragmentBackStack
import com.talsavio.orchestrator.misc.extensions.popFragmentBackStackToRoot
import com.talsavio.orchestrator.misc.extensions.replaceFragment
import com.talsavio.orchestrator.misc.extensions.supportActionBar
import com.talsavio.orchestrator.presentation.ui.main.MainListener
import com.talsavio.orchestrator.presentation.ui.main.MainNavigator
import com.talsavio.orchestrator.presentation.ui.main.NavigationTarget
import com.talsavio.orchestrator.presentation.ui.main.ToolbarVisibilityListener
import com.talsavio.orchestrator.presentation.ui.main.alerts.AlertsFragment
import com.talsavio.orchestrator.presentation.ui.main.assets.AssetsFragment
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardFragment
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsHostFragment
import com.talsavio.orchestrator.presentation.ui.main.license.LicenseDetailFragment
import com.talsavio.orchestrator.presentation.ui.main.queues.QueuesFragment
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsFragment
import com.talsavio.orchestrator.presentation.ui.main.schedule.SchedulesFragment
import com.talsavio.orchestrator.presentation.ui.main.settings.SettingsFragment
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TasksOverviewFragment
import com.talsavio.orchestrator.presentation.ui.views.Checkable

class HomeFragment : Fragment(), Checkable, MainNavigator {

    /**
     * Name of the top child back stack entry as last recorded; null before the first navigation
     * and right after a root change.
     */
    var topTag: String? = null
        private set
    /**
     * Tag of the current root screen; while null, isRootChanged reports a change, so the first
     * navigateTo always builds a root.
     */
    private var rootTag: String? = null
    private var listener: HomeFragmentChangeListener? = null

    /**
     * notifyDashboard must run before setTopFragmentTag, because it reads the old topTag as the
     * previous screen.
     */
    private val backStackListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            val manager = childFragmentManager
            val topEntry = manager.findTopBackStackEntry()
            val topTag = topEntry?.name
            notifyDashboard(topTag)
            setTopFragmentTag(topTag)
        }
    }

    /**
     * Old "SettingsFragment" to new "DashboardFragment" calls reloadDashboard; old
     * "DashboardFragment" to new "QueuesFragment" calls refreshData; any other pair, or no
     * dashboard in the child manager, does nothing.
     */
    private fun notifyDashboard(tag: String?) {
        val prevTag = topTag
        val dashboard =
            childFragmentManager.findFragmentByTag("DashboardFragment") as? DashboardFragment
        dashboard?.also {
            when {
                tag == "DashboardFragment" -> it.reloadDashboard()
                prevTag == "DashboardFragment" -> it.refreshData()
            }
        }
    }

    /**
     * A null or unknown tag falls back to the dashboard title; the tasks and schedules titles
     * depend on feature support.
     */
    private fun getTitleResId(tag: String?): Int = when (tag) {
        null -> R.string.fragment_dashboard_title
        "JobsFragment", "ProcessesFragment" ->
            R.string.fragment_jobs_title

        "TasksOverviewFragment" -> getTasksTitleRes()
        "AssetsFragment" -> R.string.fragment_assets_title
        "SettingsFragment" -> R.string.fragment_settings_title
        "SchedulesFragment" -> getSchedulesTitleRes()
        "QueuesFragment" -> R.string.fragment_queues_title
        "RobotsFragment" -> R.string.fragment_robots_title
        "AlertsFragment" -> R.string.fragment_alerts_title
        "LicenseFragment" -> R.string.fragment_license_title
        else -> R.string.fragment_dashboard_title
    }

    /**
     * Builds a new instance on each call; "JobsFragment" and "ProcessesFragment" share
     * JobsHostFragment, and unknown tags produce a DashboardFragment.
     */
    private fun createFragment(tag: String): Fragment = when (tag) {
        "JobsFragment", "ProcessesFragment" ->
            JobsHostFragment()

        "TasksOverviewFragment" -> TasksOverviewFragment()
        "SettingsFragment" -> SettingsFragment()
        "AssetsFragment" -> AssetsFragment()
        "SchedulesFragment" -> SchedulesFragment()
        "QueuesFragment" -> QueuesFragment()
        "RobotsFragment" -> RobotsFragment()
        "AlertsFragment" -> AlertsFragment()
        "LicenseFragment" -> LicenseDetailFragment()
        "DashboardFragment" -> DashboardFragment()
        else -> DashboardFragment()
    }

    /**
     * args reach only the screen placed above the root; when tag equals rootTag, only the root is
     * rebuilt and args are not used.
     */
    private fun showRootFragment(
        tag: String,
        rootTag: String,
        args: Bundle?,
        rootChanged: Boolean
    ) {
        val isTopEqualsRoot = tag == rootTag
        if (rootChanged || isTopEqualsRoot) {
            //replace the current root with the new one
            childFragmentManager.replaceFragment(
                R.id.fragment_container,
                createFragment(rootTag),
                rootTag
            )
            this.rootTag = rootTag
        }

        if (!isTopEqualsRoot) {
            val fm = childFragmentManager
            val newFragment = createFragment(tag)
            newFragment.arguments = args

            // Pops down to the root first, so the new screen sits directly above it.
            if (fm.backStackEntryCount > 1) {
                fm.popFragmentBackStackToRoot()
            }
            // Above the dashboard the screen goes through addFragment; above any other root it
            // goes through replaceFragment.
            if (rootTag == "DashboardFragment") {
                fm.addFragment(
                    R.id.fragment_container,
                    newFragment,
                    tag
                )
            } else {
                fm.replaceFragment(R.id.fragment_container, newFragment, tag)
            }
        }
    }

    override fun onDestroyView() {
        // Paired with the registration in onViewCreated, so a recreated view does not register the
        // listener twice.
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        listener = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver(TAG)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_host, viewGroup, false)
    }

    /**
     * The FAB content is cleared on every change; when shown again, the title is refreshed and the
     * shown state is passed to the top child.
     */
    override fun onHiddenChanged(requestedHidden: Boolean) {
        super.onHiddenChanged(requestedHidden)
        logHiddenChanged(TAG, requestedHidden)
        val displayer = getFabDisplayer()
        displayer?.onDestroyContent()
        if (!requestedHidden) {
            updateActionBar()
            val childFragment = childFragmentManager.findTopFragmentInBackStack()
            childFragment?.onHiddenChanged(requestedHidden)
        }
    }

    /**
     * Back handling: 0 or 1 entries means only the root is left, so false lets the caller handle
     * it; with dashboard plus queues (2 entries) the child is popped and true is returned.
     */
    override fun isChecked(): Boolean {
        val fm = childFragmentManager
        when (fm.backStackEntryCount) {
            in 0..1 -> return false
            else -> {
                popChildFragment()
                return true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.also {
            // Throws if the hosting context does not implement HomeFragmentChangeListener.
            listener = if (it is HomeFragmentChangeListener) {
                it
            } else {
                throw IllegalStateException("$it must implement HomeFragmentChangeListener")
            }
        }

        //restore the top and root tags from the child back stack after recreation
        if (savedInstanceState != null) {
            // Relies on each back stack entry being named with its screen tag.
            topTag = childFragmentManager.findTopBackStackEntry()?.name
            rootTag = childFragmentManager.findRootBackStackEntry()?.name
            // A screen restored above the root is not added again, so it gets its background here.
            if (topTag != rootTag) childFragmentManager.findTopFragmentInBackStack()?.coverScreenBelow()
        }
        // Registered only after the tags are restored, so later change events compare against the
        // restored topTag.
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun navigateBack() {
        val topFragment = childFragmentManager.findTopFragmentInBackStack()
        // Does nothing when the top child is not a MainNavigator.
        if (topFragment is MainNavigator) topFragment.navigateBack()
    }

    override fun getDestination(): NavigationTarget {
        try {
            val topFragment = childFragmentManager.findTopFragmentInBackStack()
            // The tag check only trusts a top child that matches the recorded topTag; otherwise
            // HomeTarget is returned.
            if (topFragment is MainNavigator && topFragment.tag == topTag) {
                return topFragment.getDestination()
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from the fragment lookup is reported, and the method then
            // falls through to HomeTarget.
            Logger2.logMessageAndReport(
                "HomeFragment",
                "getFabState",
                "Exception while finding fragment by tag $tag",
                e
            )
        }

        return NavigationTarget.HomeTarget
    }

    /**
     * A Checkable top first gets to handle back itself; only if it returns false, or the top is
     * not Checkable, is the stack popped to the root.
     */
    private fun popChildFragment() {
        val fm = childFragmentManager
        when (val top = fm.findTopFragmentInBackStack()) {
            is Checkable -> if (!top.isChecked()) {
                fm.popFragmentBackStackToRoot()
            }

            else -> fm.popFragmentBackStackToRoot()
        }
    }

    private fun isRootChanged(rootTag: String) = this.rootTag != rootTag

    /**
     * Root "DashboardFragment" with top "QueuesFragment": navigateTo("QueuesFragment",
     * "DashboardFragment", b) only swaps the arguments; "AlertsFragment" with no entry goes
     * through showRootFragment; rootTag "SettingsFragment" clears everything and builds a new
     * root.
     */
    fun navigateTo(
        tag: String,
        rootTag: String,
        args: Bundle? = null
    ) {
        val rootChanged = isRootChanged(rootTag)
        if (rootChanged) {
            // topTag is cleared as well, so the same-tag check below cannot match a screen that
            // was just removed.
            childFragmentManager.popEntireFragmentBackStack()
            topTag = null
        }

        val isTopFragment = topTag == tag
        if (isTopFragment) {
            val topFragment = childFragmentManager.findTopFragmentInBackStack()
            topFragment?.arguments = args
            return
        }

        val existingFragment = childFragmentManager.findBackStackEntryWithName(tag)
        if (rootChanged || existingFragment == null) {
            showRootFragment(tag, rootTag, args, rootChanged)
            //wait for back stack changed listener to update topTag
            if (topTag == null) {
                setTopFragmentTag(tag)
            }
        } else {
            // Pop back to the existing entry
            childFragmentManager.popBackStack(existingFragment.name, 0)
        }
    }

    fun updateActionBar() {
        // Skipped while hidden; onHiddenChanged calls this again when the fragment is shown.
        if (!isHidden) {
            (context as? ToolbarVisibilityListener)?.onVisibilityChanged(false)

            val titleResId = getTitleResId(topTag)

            supportActionBar()?.title = getString(titleResId)
        }
    }

    /**
     * Does nothing while listener is null, before onViewCreated or after onDestroyView; throws if
     * neither topTag nor the top entry gives a name.
     */
    private fun notifyTopTagListener() {
        val listener = listener ?: return
        val tag = topTag
            ?: childFragmentManager.findTopBackStackEntry()?.name
            ?: throw IllegalStateException("Top fragment tag was null")
        listener.setTitle(tag)
    }

    private fun updateDrawerIndicator() {
        // Throws if the activity does not implement MainListener.
        val listener =
            activity as? MainListener
                ?: throw IllegalStateException("$activity must implement DrawerStateProvider")

        listener.onPageChanged(R.drawable.ic_menu, 0)
    }

    private fun setTopFragmentTag(tag: String?) {
        //ignore repeated notifications for the same tag
        if (topTag != tag) {
            // Assigned first, because the three calls below read topTag.
            topTag = tag
            notifyTopTagListener()
            updateActionBar()
            updateDrawerIndicator()
        }
    }

    companion object {
        private const val TAG = "HomeFragment"
    }
}
