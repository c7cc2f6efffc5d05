package com.talsavio.orchestrator.misc.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.BackStackEntry
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import com.google.android.material.color.MaterialColors
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R

/**
 * Add a fragment to the FragmentManager container and commit transaction.
 */
fun FragmentManager.addFragment(containerViewId: Int, fragment: Fragment, fragmentTag: String) {
    // The tag doubles as the back stack name, which findBackStackEntryWithName and
    // findTopFragmentInBackStack depend on.
    fragment.coverScreenBelow()
    beginTransaction().apply {
        add(containerViewId, fragment, fragmentTag)
        addToBackStack(fragmentTag)
        // commit() runs later, so backStackEntryCount does not change until the transaction
        // executes. It throws if called after state is saved.
        commit()
    }
}

/**
 * Add a fragment to the FragmentManager container with slide animation and commit
 * transaction.
 */
fun FragmentManager.addFragmentWithSlidingAnimation(
    containerViewId: Int,
    fragment: Fragment?,
    tag: String
) {
    // A null fragment is logged and no transaction is begun.
    if (fragment == null) {
        Logger2.instance.error("FragmentManagerExt", "Fragment with $tag tag is null")
        return
    }

    fragment.coverScreenBelow()
    beginTransaction().apply {
        // The order is enter, exit, popEnter, popExit; swapping them mismatches the forward and
        // back animations.
        setCustomAnimations(
            R.anim.slide_from_right_to_left_open_app,
            R.anim.slide_from_left_to_right_close_app,
            R.anim.slide_from_left_to_right_open_panel,
            R.anim.slide_from_right_to_left_close_panel
        )
        addToBackStack(tag)
        add(containerViewId, fragment, tag)
        commit()
    }
}

/**
 * A screen added on top of another is drawn over it: where its layout has no background, its view
 * gets the theme's, so the screen below does not show through.
 */
internal fun Fragment.coverScreenBelow() = viewLifecycleOwnerLiveData.observeForever { owner ->
    val root = view
    if (owner != null && root != null && root.background == null) {
        root.setBackgroundColor(MaterialColors.getColor(root, android.R.attr.colorBackground))
    }
}

/**
 * Find the [BackStackEntry] for a fragment via the tag.
 * The tag passed in will be the same tag from the transaction.
 */
fun FragmentManager.findBackStackEntryWithName(fragmentTag: String): BackStackEntry? {
    if (!hasBackStackEntries()) {
        return null
    }
    // The scan starts from the bottom, so with duplicate names the oldest entry is returned.
    for (pos in 0 until backStackEntryCount) {
        val entry = getBackStackEntryAt(pos)
        if (entry.name == fragmentTag) {
            return entry
        }
    }
    return null
}

/**
 * Find the [BackStackEntry] for a fragment that resides at the root of the back stack
 */
fun FragmentManager.findRootBackStackEntry(): BackStackEntry? {
    return if (isBackStackEmpty()) null else getBackStackEntryAt(0)
}

/**
 * Find the top [BackStackEntry] in the back stack
 */
fun FragmentManager.findTopBackStackEntry(): BackStackEntry? {
    return if (isBackStackEmpty())
        null
    else getBackStackEntryAt(backStackEntryCount - 1)
}

/**
 * Find a fragment for the top [BackStackEntry] in the back stack
 */
fun FragmentManager.findTopFragmentInBackStack(): Fragment? {
    val entry = findTopBackStackEntry()
    // This finds a fragment only if the entry name equals its tag, as the helpers here set it.
    return entry?.let { findFragmentByTag(it.name) }
}

/**
 * @return true if the fragment back stack is empty
 */
fun FragmentManager.isBackStackEmpty(): Boolean {
    return backStackEntryCount == 0
}

/**
 * @return true if the fragment container has at least one fragment on the back stack
 */
private fun FragmentManager.hasBackStackEntries(): Boolean {
    return backStackEntryCount > 0
}

/**
 * Pop the whole fragment back stack to its original target (empty state)
 */
fun FragmentManager.popEntireFragmentBackStack() {
    findRootBackStackEntry()?.let {
        // An inclusive pop of the root entry's id clears the whole stack.
        popBackStack(it.id, POP_BACK_STACK_INCLUSIVE)
    }
}

/**
 * Pop the whole fragment back stack to its original target (the top level entry)
 */
fun FragmentManager.popFragmentBackStackToRoot() {
    if (hasBackStackEntries()) {
        // Flag 0 keeps the root entry and pops only what sits above it.
        popBackStack(getBackStackEntryAt(0).id, 0)
    }
}

/**
 * Replace an item in the FragmentTransaction
 */
fun FragmentManager.replaceFragment(
    containerViewId: Int,
    fragment: Fragment,
    fragmentTag: String
): Int {
    // With addToBackStack, commit() returns the back stack entry's identifier.
    return beginTransaction().run {
        replace(containerViewId, fragment, fragmentTag)
        addToBackStack(fragmentTag)
        commit()
    }
}
