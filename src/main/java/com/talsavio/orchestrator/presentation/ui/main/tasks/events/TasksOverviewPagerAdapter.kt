/*
 * Backs a ViewPager2 with one TasksOverviewListFragment per TaskAssignmentStatus, in the order
 * given to setItems. Page titles and statuses are read by position from the same list. Item ids
 * come from each enum's hashCode.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TasksOverviewListFragment

class TasksOverviewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val items = ArrayList<TaskAssignmentStatus>(3)

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        return TasksOverviewListFragment.newInstance(items[position])
    }

    fun getPageTitle(position: Int): CharSequence {
        return localizedString(items[position].getStringResId())
    }

    fun getStatus(position: Int): TaskAssignmentStatus = items[position]

    /**
     * getItemId and containsItem must use the same id rule so that existing fragments stay matched
     * to their status when setItems reorders the list.
     */
    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean =
        items.any { it.hashCode().toLong() == itemId }

    fun setItems(items: List<TaskAssignmentStatus>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
