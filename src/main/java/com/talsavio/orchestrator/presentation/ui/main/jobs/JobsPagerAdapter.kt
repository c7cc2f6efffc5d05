/*
 * Supplies the host's two pager pages and their localized tab titles, with a JobsFragment built
 * from the host's bundle at position 0 and a ProcessesFragment elsewhere.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.processes.ProcessesFragment

class JobsPagerAdapter(
    fragment: Fragment,
    private val bundle: Bundle?
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = when (position) {
        // getItemCount limits positions to 0 and 1, so the else branch always means position 1.
        0 -> JobsFragment.newInstance(bundle)
        else -> ProcessesFragment()
    }

    fun getPageTitle(position: Int): String = when (position) {
        0 -> localizedString(R.string.jobs)
        1 -> localizedString(R.string.packages)
        else -> ""
    }
}
