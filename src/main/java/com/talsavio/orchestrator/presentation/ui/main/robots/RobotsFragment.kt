/*
 * Hosts a two-tab pager of robots and machines. The tabs change only by tapping, because swiping
 * is disabled. The pager and tab titles are wired in onViewCreated. Each onResume checks the
 * arguments for a navigation key that forces the robots tab. Hide and show changes are passed on
 * to whichever page is currently displayed.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentRobotBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.disableUserSwiping
import com.talsavio.orchestrator.misc.extensions.findCurrentFragment
import com.talsavio.orchestrator.misc.extensions.setCurrentPagePosition
import com.talsavio.orchestrator.misc.viewBinding

class RobotsFragment : Fragment() {

    private val binding: FragmentRobotBinding by viewBinding(FragmentRobotBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tabs_pager, container, false)
        return view
    }

    /**
     * Only this fragment's own hidden state change is reported to it, so the visible page fragment
     * is told explicitly. Nothing happens when no current page is found.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        val currentFragment = binding.robotsViewPager.findCurrentFragment(childFragmentManager)
        currentFragment?.onHiddenChanged(hidden)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addFragmentBreadcrumbObserver("RobotsFragment")

        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        openRequestedTab()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewPager()
    }

    private fun openRequestedTab() {
        // Page 0 is the robots page in RobotsPagerAdapter. The key is removed after use so that
        // later resumes do not force the robots tab again.
        if (arguments?.getString("INTENT_EXTRA_NAVIGATION_KEY") != "RobotsFragment") return

        binding.robotsViewPager.setCurrentPagePosition(0)
        arguments?.remove("INTENT_EXTRA_NAVIGATION_KEY")
    }

    private fun setupViewPager() {
        val viewPager = binding.robotsViewPager
        val adapter = RobotsPagerAdapter(this)
        viewPager.adapter = adapter

        viewPager.disableUserSwiping()
        val tabLayoutMediator = TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }
        tabLayoutMediator.attach()
    }
}
