/*
 * Hosts the quick action pages in a pager whose tabs follow the view model's sections list. The
 * adapter is built in onViewCreated, tabs get titles through a TabLayoutMediator, and section
 * updates replace the adapter's tabs. A close event asks the host activity to refresh navigation.
 * Hiding or showing this fragment is passed on to the visible page.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayoutMediator
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentQuickActionsBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.disableUserSwiping
import com.talsavio.orchestrator.misc.extensions.supportActionBar
import com.talsavio.orchestrator.misc.logHiddenChanged
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.MainNavigationHost
import com.talsavio.orchestrator.presentation.ui.main.ToolbarVisibilityListener
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.tasksSubtitleRes
import org.koin.androidx.viewmodel.ext.android.getViewModel

class QuickActionsFragment : Fragment() {

    private val binding by viewBinding(FragmentQuickActionsBinding::bind)
    /**
     * Created on first access without locking; only lifecycle callbacks on the main thread touch
     * it here.
     */
    private val viewModel: QuickActionsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<QuickActionsViewModel>()
    }

    /**
     * Null until onViewCreated installs the adapter, so callers skip their work before then.
     */
    private val pagerAdapter: QuickActionsPagerAdapter?
        get() = binding.viewPager.adapter as? QuickActionsPagerAdapter

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        logHiddenChanged(TAG, hidden)
        // Only the current page hears the change, and only once its fragment has been created.
        pagerAdapter?.run {
            getFragmentAt(binding.viewPager.currentItem)?.onHiddenChanged(hidden)
        }
        if (!hidden) {
            resetTitle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver(TAG)
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = QuickActionsPagerAdapter(this, viewModel.isAvailable())
        if (savedInstanceState == null) {
            setupTabs()
        }
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_quick_actions, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Seeds the tabs from whatever sections value already exists, or an empty list, before the
        // observer delivers.
        pagerAdapter?.setTabs(viewModel.sections.value.orEmpty())
        setupTabs()
        super.onActivityCreated(savedInstanceState)
    }

    fun showTab(tab: QuickActionTab?, args: Bundle?) {
        val index = when (tab) {
            // A null tab keeps the current page but still passes the arguments to it.
            null -> binding.viewPager.currentItem
            // The tab list depends on the user's rights, so the page is looked up by section.
            else -> pagerAdapter?.indexOf(QuickActionsViewModel.QuickActionSection.valueOf(tab.name)) ?: -1
        }
        // Returns when the section is not among the shown tabs or the adapter is missing, and the
        // arguments are dropped. For example, without the task role the tabs are PROCESSES and
        // JOBS, so JOBS gives 1 and TASKS gives -1.
        if (index < 0) return
        binding.viewPager.setCurrentItem(index, false)
        pagerAdapter?.getFragmentAt(index)?.arguments = args
    }

    private fun setupTabs() {
        with(binding) {
            quickActionTabLayout.tabRippleColor = null

            viewPager.disableUserSwiping()

            // Once attached, the mediator rebuilds the tab titles whenever the adapter reports a
            // data change, such as after setTabs.
            TabLayoutMediator(quickActionTabLayout, viewPager) { tab, position ->
                tab.text = pagerAdapter?.getTabTitle(position)
            }.attach()
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            sections.observe(viewLifecycleOwner, Observer {
                if (it == null) return@Observer
                pagerAdapter?.setTabs(it)
            })
            closeEvent.observe(viewLifecycleOwner, Observer {
                if (it == null) return@Observer
                dismissHost()
            })
        }
    }

    private fun dismissHost() {
        (activity as? MainNavigationHost)?.refreshNavigation()
    }

    fun resetTitle() {
        supportActionBar()?.title = getString(tasksSubtitleRes)
        (context as? ToolbarVisibilityListener)?.onVisibilityChanged(true)
    }

    companion object {
        private const val TAG = "QuickActionsFragment"
    }
}
