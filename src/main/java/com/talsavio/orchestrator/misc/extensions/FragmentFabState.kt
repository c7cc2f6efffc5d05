/*
 * Builds the floating action button's icon and tint pair for a fragment, and shows a toast when
 * starting a job is not permitted, anchored to the content view from getFabDisplayer.
 */
package com.talsavio.orchestrator.misc.extensions

import android.view.View
import androidx.fragment.app.Fragment
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.NavigationTarget

/**
 * Creates the fab state for [isActive], which determines the fab icon tint.
 */
fun Fragment.createFabVisibleState(
    isActive: Boolean
): NavigationTarget.TabRange {
    return NavigationTarget.TabRange(
        start = R.drawable.ic_plus_white_24dp,
        end = if (isActive) R.color.white else R.color.default_gray_30
    )
}

fun Fragment.showStartJobPermissionDeniedMessage() {
    val rootLayout: View? = getFabDisplayer()?.getContentView()
    // With no fab displayer or no content view, nothing is shown.
    if (rootLayout != null) {
        val message = getString(R.string.start_job_no_permission)
        showCustomToastAboveView(message, rootLayout)
    }
}
