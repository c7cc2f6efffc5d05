/*
 * Fragment extensions that reach the host activity or context for the toolbar, the filter screen,
 * dialogs, toasts and menu icons, and that gate work on the fragment's lifecycle state.
 * Saved-state tracking is a two-step pair: setArgumentsWithSavedState writes a flag into the
 * arguments bundle, and onResumeWithSavedState later reads it, runs a callback and clears the
 * flag. The filter flow is split the same way: registerForFilterResult creates the launcher, which
 * is then handed to startFilterActivity. Screen tracking fires only when the fragment, its
 * outermost parent and its place in the back stack all show it on top.
 */
package com.talsavio.orchestrator.misc.extensions

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.getDrawableResource
import com.talsavio.orchestrator.presentation.ui.main.MainContentView
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderAdapter
import com.talsavio.orchestrator.presentation.ui.main.filter.FilterActivity

/**
 * Returns the context only when it implements MainContentView, so a host that does not gives null
 * instead of a cast failure.
 */
fun Fragment.getFabDisplayer(): MainContentView? {
    return context as? MainContentView
}

fun Fragment.supportActionBar(): ActionBar? {
    return (activity as? AppCompatActivity)?.supportActionBar
}

/**
 * An existing arguments bundle is extended and a new one is created when there is none; a non-null
 * savedInstanceState stores true, null stores false.
 */
fun Fragment.setArgumentsWithSavedState(savedInstanceState: Bundle?) {
    val args = (arguments ?: Bundle())
    args.putBoolean("DID_RESTORE_SAVED_STATE", (savedInstanceState != null))
    arguments = args
}

fun Fragment.onResumeWithSavedState(onHasRestoredSavedState: () -> Unit) {
    if(arguments?.getBoolean("DID_RESTORE_SAVED_STATE") == true) {
        onHasRestoredSavedState()
        // Removing the flag after the callback makes it fire once per restore, not on every later
        // resume.
        arguments?.remove("DID_RESTORE_SAVED_STATE")
    }
}

fun Fragment.addRecyclerViewTreeObserver(
    recyclerView: RecyclerView,
    pageSize: Int,
    pagingAdapter: PlaceholderAdapter<*>
) {
    // The listener is attached only while the fragment is resumed; calls in any other state do
    // nothing.
    if (isResumed) {
        recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(
            PagingLayoutListener(recyclerView, pageSize, pagingAdapter)
        )
    }
}

/**
 * Returns the launcher from registerForActivityResult; any result code other than RESULT_OK, such
 * as a cancelled filter screen, is ignored.
 */
fun Fragment.registerForFilterResult(onSuccess: () -> Unit) = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()) {
        if(it.resultCode == Activity.RESULT_OK) {
            onSuccess()
        }
}

fun Fragment.startFilterActivity(
    filters: String,
    activityResultLauncher: ActivityResultLauncher<Intent>
) {
    // With no context the filter screen is not launched.
    context?.let { context ->
        activityResultLauncher.launch(FilterActivity.newIntent(context, filters))
    }
}

fun Fragment.trackScreenViewIfVisibleAndOnTop(
    analyticsManager: AnalyticsGateway, analyticsScreenType: AnalyticsScreenType
) {
    // All three checks must pass: the fragment is visible, its outermost parent is not hidden, and
    // it is on top of its manager's back stack.
    if(isVisible && isTopMostParentFragmentVisible() && isTopFragmentInManager()) {
        analyticsManager.trackScreenEvent(analyticsScreenType)
    }
}

fun Fragment.isTopFragmentInManager() : Boolean {
    // An empty back stack counts as on top, so a fragment shown without back stack entries is
    // still tracked.
    return parentFragmentManager.isBackStackEmpty() ||
        parentFragmentManager.findTopFragmentInBackStack() == this
}

/**
 * Returns true if the current fragment has no parent fragment or its top most parent fragment is not hidden
 */
fun Fragment.isTopMostParentFragmentVisible() : Boolean {
    var topMostParentFragment: Fragment? = parentFragment
    // Follows parentFragment links to the ancestor that has none; for a nesting A > B > C called
    // on C, the loop ends at A.
    while(topMostParentFragment?.parentFragment != null) {
        topMostParentFragment = topMostParentFragment.parentFragment
    }
    return topMostParentFragment == null || !topMostParentFragment.isHidden
}

fun Fragment.showNoFolderDialogIfFragmentVisible(
    okAction:  (DialogInterface, Int) -> Unit = { _, _ -> activity?.finish() }
) {
    // Only checks that the fragment is added; the default OK action finishes the host activity.
    if (this.isAdded) {
        activity?.showNoFolderDialog(okAction)
    }
}

fun Fragment.showAccessDeniedDialogIfFragmentVisible(errorRes: Int = R.string.creating_queue_item_cannot_be_created) {
    if (this.isAdded) {
        activity?.showAccessDeniedDialog(errorRes)
    }
}

fun Fragment.showCustomToast(message: String) {
    this.context?.let {
        ToastHelper.show(it, message)
    }
}

fun Fragment.showCustomToastAboveView(
    message: String,
    view: View
) {
    this.context?.let {
        ToastHelper.showAboveView(it, message, view = view)
    }
}

/**
 * A null item is skipped, and a null isAppliedFilter shows the plain icon just as false does; with
 * no context the icon is set to null.
 */
fun Fragment.showAppliedFilterIcon(item: MenuItem?, isAppliedFilter: Boolean?) {
    item?.let {
        it.icon = context?.getDrawableResource(
            if (isAppliedFilter == true) {
                R.drawable.ic_actionbar_filter_applied
            } else {
                R.drawable.ic_actionbar_filter
            }
        )
    }
}
