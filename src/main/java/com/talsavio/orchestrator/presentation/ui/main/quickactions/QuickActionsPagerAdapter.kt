package com.talsavio.orchestrator.presentation.ui.main.quickactions

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobsFragment
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessesFragment
import com.talsavio.orchestrator.presentation.ui.main.tasks.getHintTextRes
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.QuickActionTasksFragment

/**
 * Item ids are section ordinals, so ViewPager2 can keep a page's state when tabs around it are
 * added or removed.
 */
class QuickActionsPagerAdapter(fragment: Fragment, private val showCount: Boolean) : FragmentStateAdapter(fragment) {

    /**
     * Capacity 2 is only the initial size; all three sections fit.
     */
    private val tabs = ArrayList<QuickActionsViewModel.QuickActionSection>(2)
    /**
     * Keyed by the ordinal of the section each fragment was created for.
     */
    private val fragments = SparseArray<Fragment>(2)

    /**
     * Item ids come from getItemId, so each maps back to a section; an id counts only while its
     * section is in tabs.
     */
    override fun containsItem(itemId: Long): Boolean {
        val tab = QuickActionsViewModel.QuickActionSection.values()[itemId.toInt()]
        return tabs.contains(tab)
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = when (tabs[position]) {
            QuickActionsViewModel.QuickActionSection.TASKS -> QuickActionTasksFragment()
            QuickActionsViewModel.QuickActionSection.PROCESSES -> FavoriteProcessesFragment()
            QuickActionsViewModel.QuickActionSection.JOBS -> FavoriteJobsFragment()
        }
        // A later fragment for the same section replaces the earlier entry.
        fragments.put(tabs[position].ordinal, fragment)
        return fragment
    }

    /**
     * Responsible for providing the Fragment currently in the pager at the specified position.
     *
     * @param position index of the Fragment to return
     * @return the Fragment or null if item at [position] is not in pager
     */
    fun getFragmentAt(position: Int): Fragment? =
        tabs.getOrNull(position)?.let { fragments[it.ordinal] }

    /**
     * The TASKS title depends on showCount; the others are fixed strings.
     */
    fun getTabTitle(position: Int): CharSequence {
        return when (tabs[position]) {
            QuickActionsViewModel.QuickActionSection.TASKS -> localizedString(showCount.getHintTextRes())
            QuickActionsViewModel.QuickActionSection.PROCESSES -> localizedString(R.string.title_processes)
            QuickActionsViewModel.QuickActionSection.JOBS -> localizedString(R.string.title_jobs)
        }
    }

    /**
     * Replaces every tab; an empty list leaves the pager with no pages.
     */
    fun setTabs(items: List<QuickActionsViewModel.QuickActionSection>) {
        tabs.clear()
        tabs += items
        notifyDataSetChanged()
    }

    fun indexOf(section: QuickActionsViewModel.QuickActionSection) = tabs.indexOf(section)

    override fun getItemCount() = tabs.size

    override fun getItemId(position: Int) = tabs[position].ordinal.toLong()
}
