/*
 * ViewPager2 helpers turn off swiping, look up hosted fragments by tag, and change the page.
 */
package com.talsavio.orchestrator.misc.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.disableUserSwiping() {
    isUserInputEnabled = false
}

fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? {
    // FragmentStateAdapter tags its fragments "f" plus the item id, so this lookup matches the
    // position only while item ids equal positions.
    return fragmentManager.findFragmentByTag("f$currentItem")
}

fun ViewPager2.findFragmentAtPosition(
    fragmentManager: FragmentManager,
    position: Int,
): Fragment? {
    return fragmentManager.findFragmentByTag("f$position")
}

fun ViewPager2.setCurrentPagePosition(position: Int) {
    // Posting queues the change on the view's message queue instead of applying it immediately.
    this.post {
        this.currentItem = position
    }
}
