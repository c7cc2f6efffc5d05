/*
 * Hosts a two-page tab pager, with jobs at position 0 and processes at position 1, and steers it
 * from a navigation key carried in the fragment's arguments. onViewCreated creates the shared
 * displayers, builds the pager with the current arguments, consumes any navigation key and only
 * then marks the view ready. After that, later setArguments calls and state restoration go through
 * the same key handling. Child pages reach the displayers through the JobActionDisplayers
 * overrides, which read lateinit fields filled in initDisplayers. Hidden state, back navigation
 * and destination queries are passed on to whichever page is current.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentJobsBinding
import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.repository.ProcessDataSource
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.disableUserSwiping
import com.talsavio.orchestrator.misc.extensions.findCurrentFragment
import com.talsavio.orchestrator.misc.extensions.findFragmentAtPosition
import com.talsavio.orchestrator.misc.extensions.setCurrentPagePosition
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.getFabDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.MainNavigator
import com.talsavio.orchestrator.presentation.ui.main.NavigationTarget

class JobsHostFragment : Fragment(), MainNavigator,
    JobActionDisplayers {

    private val binding: FragmentJobsBinding by viewBinding(FragmentJobsBinding::bind)

    /**
     * Set only after onViewCreated has built the pager. Until then, onViewStateRestored and
     * setArguments do not act on the navigation key.
     */
    private var viewReady = false

    // SHARED DISPLAYERS

    private lateinit var jobsPagingApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<JobsPagingRepository.JobsLoadType>
    private lateinit var processPagingApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<ProcessDataSource.ProcessLoadType>
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer

    /**
     * These overrides return lateinit fields that initDisplayers fills during onViewCreated, so a
     * child that reads them before that point gets an UninitializedPropertyAccessException.
     */
    override val stopErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<JobsPagingRepository.JobsLoadType>
        get() = jobsPagingApiErrorRetryDisplayer

    override val killErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<ProcessDataSource.ProcessLoadType>
        get() = processPagingApiErrorRetryDisplayer

    override val successFailureDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
        get() = apiSuccessFailureDialogDisplayer

    /**
     * Each call builds a displayer in the shared coordinator container whose retry runs the given
     * callback.
     */
    override fun responseDisplayer(callback: () -> Unit): OrchestratorApiResponseDisplayer =
        OrchestratorApiResponseDisplayer(requireActivity().findChildCoordinator(), requireActivity(), viewLifecycleOwner.lifecycle, callback)

    private fun findPagerAdapter(): JobsPagerAdapter? =
        binding.viewPager.adapter as? JobsPagerAdapter

    private fun setupViewPager() {
        val viewPager = binding.viewPager
        // The adapter takes the arguments as they are at this moment, so page 0's JobsFragment
        // starts from this bundle; arguments that arrive later reach that page only through
        // navigateTo.
        viewPager.adapter = JobsPagerAdapter(this, arguments)
        viewPager.disableUserSwiping()

        // TabLayoutMediator runs this block once for every position each time it fills in the
        // tabs, on attach and when the adapter's data changes, so the keyboard hiding and the fab
        // call happen then, not when a tab is selected.
        val mediator = TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            view?.let { it.hideKeyboard() }

            val adaptor = findPagerAdapter()
            tab.text = adaptor?.getPageTitle(position)

            getFabDisplayer()?.onDestroyContent()
        }
        // attach requires the pager to already have an adapter, otherwise it throws
        // IllegalStateException, which is why it comes after the adapter is set above.
        mediator.attach()
    }

    private fun initDisplayers() {
        activity?.apply {
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)

            // Both displayers post into the same coordinator container and follow the view
            // lifecycle, not the fragment's.
            val errorDisplayingVg = findChildCoordinator()
            jobsPagingApiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
                errorDisplayingVg, this, viewLifecycleOwner.lifecycle
            )
            processPagingApiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
                errorDisplayingVg, this, viewLifecycleOwner.lifecycle
            )
        }
    }

    /**
     * Example: tag "JobsFragment" selects page 0 and hands the bundle to that page's fragment, but
     * only if the fragment already exists; when the lookup returns null the bundle is dropped.
     * "ProcessesFragment" selects page 1 and ignores the bundle, and any other tag, including
     * null, does nothing.
     */
    private fun navigateTo(tag: String?, bundle: Bundle?): Unit = when (tag) {
        "JobsFragment" -> {
            binding.viewPager.setCurrentPagePosition(0)
            val frag = binding.viewPager.findFragmentAtPosition(childFragmentManager, 0)
            frag?.setArguments(bundle) ?: Unit
        }

        "ProcessesFragment" -> {
            binding.viewPager.setCurrentPagePosition(1)
        }

        else -> Unit
    }

    private fun handleNavigationKey() {
        arguments?.run {
            if (containsKey("INTENT_EXTRA_NAVIGATION_KEY")) {
                navigateTo(getString("INTENT_EXTRA_NAVIGATION_KEY"), this)
                // The key is removed after navigating, so a later onViewStateRestored or
                // setArguments call that sees this same bundle does not move the pager again.
                remove("INTENT_EXTRA_NAVIGATION_KEY")
            }
        }
    }

    /**
     * Hiding or showing this fragment does not call onHiddenChanged on its child fragments, so the
     * visible page is told directly.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val currentFrag = binding.viewPager.findCurrentFragment(childFragmentManager)
        currentFrag?.onHiddenChanged(hidden)
    }

    /**
     * Arguments set while this screen is already shown (the main screen's onNewIntent) are read at once.
     * A push's bundle carries no navigation key and goes to the jobs page as it is.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Example: args whose key holds "ProcessesFragment" skip this line, then
        // handleNavigationKey selects page 1 and removes the key. Args without the key go to page
        // 0 through navigateTo, and handleNavigationKey then finds nothing to do. For null args
        // the test is null == false, which is false, so neither line navigates. Before viewReady
        // is set the bundle is only stored, and onViewCreated acts on it.
        if (viewReady && args?.containsKey("INTENT_EXTRA_NAVIGATION_KEY") == false) navigateTo("JobsFragment", args)
        if (viewReady) handleNavigationKey()
    }

    /**
     * This callback runs after onViewCreated, so viewReady is already true here; on a first
     * creation the key was consumed there and this call finds nothing.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (viewReady)
            handleNavigationKey()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The displayers come first so the pages find filled fields. The pager must exist before
        // navigateTo can select a page, and viewReady is set last so no earlier hook navigates a
        // pager that is not built.
        initDisplayers()
        setupViewPager()
        handleNavigationKey()
        viewReady = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("JobsFragment")
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_jobs, container, false)

    /**
     * Back is handled only when the current page implements MainNavigator; otherwise the call does
     * nothing.
     */
    override fun navigateBack() {
        val currentFrag = binding.viewPager.findCurrentFragment(childFragmentManager)
        (currentFrag as? MainNavigator)?.navigateBack()
    }

    override fun getDestination(): NavigationTarget {
        val currentFrag = binding.viewPager.findCurrentFragment(childFragmentManager)
        val navigator = currentFrag as? MainNavigator
        // HomeTarget is the fallback when no current page is found or the page is not a
        // MainNavigator.
        return navigator?.getDestination() ?: NavigationTarget.HomeTarget
    }
}
