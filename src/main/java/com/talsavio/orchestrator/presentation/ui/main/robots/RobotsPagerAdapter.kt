/*
 * Supplies the two pages of RobotsFragment. Position 0 builds a RobotsSubFragment and any other
 * position a MachinesFragment. Positions 0 and 1 get localized titles, and any position beyond
 * them gets an empty title.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.machines.MachinesFragment

class RobotsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) RobotsSubFragment() else MachinesFragment()
    }

    fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> localizedString(R.string.main_robots)
            1 -> localizedString(R.string.main_machines)
            else -> ""
        }
    }
}
